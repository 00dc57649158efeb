package cat.gencat.justicia.sfc.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for Enterprise Bean: SFCOsbEJB
 */
public interface SFCOsbEJBHome extends EJBHome {

	public SFCOsbEJBRemote create() throws CreateException, RemoteException;
}
