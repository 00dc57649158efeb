package cat.gencat.justicia.sfc.ejb;

import cat.gencat.justicia.sfc.model.xmlbeans.ActualitzarEstatsDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ActualitzarEstatsRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EnviarSFCDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EnviarSFCRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EsborrarSFCDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EsborrarSFCRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirCanvisEstatDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirEstatsDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirEstatsRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirPEEDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirPEERetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ValidarCredencialsDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ValidarCredencialsRetornDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for Enterprise Bean: SFCOsbEJB
 */
public interface SFCOsbEJBRemote extends EJBObject {
   
   /**
    * Webservice para actualizar estados.
    *
    * @param paramCerca the param cerca
    * @return the actualitzar estats retorn document
    * @throws RemoteException the remote exception
    */
   public ActualitzarEstatsRetornDocument sfcActualitzarEstats(ActualitzarEstatsDocument paramCerca) throws RemoteException;
   
   
   /**
    * Webservice para el alta de envíos en SFC
    *
    * @param paramCerca the param cerca
    * @return the enviar sFC retorn document
    * @throws RemoteException the remote exception
    */
   public EnviarSFCRetornDocument sfcEnviarSFC(EnviarSFCDocument paramCerca) throws RemoteException;
   
   /**
    * Websevice para esborrar enviments des de SFC.
    *
    * @param paramCerca the param cerca
    * @return the esborrar sfc retorn document
    * @throws RemoteException the remote exception
    */
   public EsborrarSFCRetornDocument sfcEsborrarSFC(EsborrarSFCDocument paramCerca) throws RemoteException;
   
   /**
    * Webservicio para obtener los cambios de estado del documento enviado
    *
    * @param paramCerca the param cerca
    * @return the obtenir estats retorn document
    * @throws RemoteException the remote exception
    */
   public ObtenirEstatsRetornDocument sfcObtenirCanviEstats(ObtenirCanvisEstatDocument paramCerca) throws RemoteException;
   
   /**
    * Webservicio para obtener de un documento ele stado de entrega
    *
    * @param paramCerca the param cerca
    * @return the obtenir estats retorn document
    * @throws RemoteException the remote exception
    */
   public ObtenirEstatsRetornDocument sfcObtenirEstats(ObtenirEstatsDocument paramCerca) throws RemoteException;
   
   /**
    * Webservicio para obtener el PEE de un envío
    *
    * @param paramCerca the param cerca
    * @return the obtenir pee retorn document
    * @throws RemoteException the remote exception
    */
   public ObtenirPEERetornDocument sfcObtenirPEE(ObtenirPEEDocument paramCerca) throws RemoteException;
   
   /**
    * Webservicio para validar las credenciales de acceso al servicio de la aplicación que envía
    *
    * @param paramCerca the param cerca
    * @return the validar credencials retorn document
    * @throws RemoteException the remote exception
    */
   public ValidarCredencialsRetornDocument sfcValidarCredencials(ValidarCredencialsDocument paramCerca) throws RemoteException;
   
   
}
