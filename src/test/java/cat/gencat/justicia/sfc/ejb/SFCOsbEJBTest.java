/*
 * Starts an embedded EJB container, loads the schema script and one application user, then calls
 * the remote bean with XMLBeans documents parsed from literal XML. Helpers build each request and
 * return the part of the response a test checks, while sql reads or changes the database directly
 * through the jdbc.url system property. All tests share one container and database, so each uses
 * its own envío ids and the audit check counts a difference.
 */
package cat.gencat.justicia.sfc.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cat.gencat.justicia.sfc.metadata.system.sfc.TypeSystemHolder;
import cat.gencat.justicia.sfc.model.xmlbeans.DadesEstat;
import cat.gencat.justicia.sfc.model.xmlbeans.EnviarSFCRetornDocument.EnviarSFCRetorn;
import cat.gencat.justicia.sfc.model.xmlbeans.EsborrarSFCRetornDocument.EsborrarSFCRetorn;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirPEERetornDocument.ObtenirPEERetorn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The seven operations, called through the container as the service bus calls them.
 */
public class SFCOsbEJBTest {

	/**
	 * Matches the SFCTBUSUARIS row added in start; tests change the password to get a rejection.
	 */
	private static final String CRED = "<Credencials><Aplicacio>APP</Aplicacio><Password>secret</Password></Credencials>";
	private static EJBContainer container;
	private static SFCOsbEJBRemote sfc;

	@BeforeClass
	public static void start() throws Exception {
		container = EJBContainer.createEJBContainer();
		// The script runs before the user row is added, and MERGE keeps that step repeatable if
		// the row exists.
		sql("RUNSCRIPT FROM 'classpath:/sfc.sql'");
		sql("MERGE INTO SFCTBUSUARIS VALUES ('APP', 'secret')");
		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		sfc = ((SFCOsbEJBHome) new InitialContext(p).lookup("SFCOsbEJBRemoteHome")).create();
	}

	@AfterClass
	public static void stop() {
		container.close();
	}

	/**
	 * Statements not starting with SELECT run as updates and return the changed row count; a
	 * SELECT returns the first column of its first row, so it must yield a row.
	 */
	private static int sql(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(System.getProperty("jdbc.url"), "sa", "")) {
			if (!sql.startsWith("SELECT")) {
				return c.createStatement().executeUpdate(sql);
			}
			ResultSet rs = c.createStatement().executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T doc(String element, String body) throws Exception {
		// Wraps body in the named root with the service namespace and parses it; with no type
		// given, the root element picks the document type, and the unchecked cast must match what
		// the caller expects.
		return (T) TypeSystemHolder.typeSystem.parse("<" + element + " xmlns=\"http://justicia.gencat.cat/sfc\">" + body + "</" + element + ">", null, null);
	}

	/**
	 * A complete envío; tests remove parts of it by string replacement to build faulty ones.
	 */
	private static String enviament(String id) {
		return "<Enviament><IdEnviamentApp>" + id + "</IdEnviamentApp><Remitent><Nom>Jutjat 3</Nom></Remitent>"
				+ "<Destinatari><Nom>Anna</Nom><Direccio>C/ Major 1</Direccio></Destinatari></Enviament>";
	}

	private static EnviarSFCRetorn enviar(String cred, String enviaments) throws Exception {
		return sfc.sfcEnviarSFC(doc("EnviarSFC", cred + enviaments)).getEnviarSFCRetorn();
	}

	/**
	 * Sets one envío to LLIURAT for APP with the given date and optional Pee element, returning
	 * only the code.
	 */
	private static String actualitzar(String id, String data, String pee) throws Exception {
		return sfc.sfcActualitzarEstats(doc("ActualitzarEstats", "<Estat><Aplicacio>APP</Aplicacio><IdEnviament>" + id
				+ "</IdEnviament><Estat>LLIURAT</Estat><DataEstat>" + data + "</DataEstat>" + pee + "</Estat>"))
				.getActualitzarEstatsRetorn().getCodiRetorn();
	}

	private static DadesEstat[] estats(String... ids) throws Exception {
		return sfc.sfcObtenirEstats(doc("ObtenirEstats", CRED + "<IdEnviament>" + String.join("</IdEnviament><IdEnviament>", ids)
				+ "</IdEnviament>")).getObtenirEstatsRetorn().getEstatArray();
	}

	private static DadesEstat[] canvis(String body) throws Exception {
		return sfc.sfcObtenirCanviEstats(doc("ObtenirCanvisEstat", CRED + body)).getObtenirEstatsRetorn().getEstatArray();
	}

	private static ObtenirPEERetorn pee(String body) throws Exception {
		return sfc.sfcObtenirPEE(doc("ObtenirPEE", CRED + body)).getObtenirPEERetorn();
	}

	private static EsborrarSFCRetorn esborrar(String body) throws Exception {
		return sfc.sfcEsborrarSFC(doc("EsborrarSFC", CRED + body)).getEsborrarSFCRetorn();
	}

	@Test
	public void validarCredencials() throws Exception {
		assertEquals("0", sfc.sfcValidarCredencials(doc("ValidarCredencials", CRED)).getValidarCredencialsRetorn().getCodiRetorn());
		assertEquals("-1", sfc.sfcValidarCredencials(doc("ValidarCredencials", CRED.replace("secret", "wrong")))
				.getValidarCredencialsRetorn().getCodiRetorn());
	}

	@Test
	public void enviarSFC() throws Exception {
		String auditories = "SELECT COUNT(*) FROM SFCTBAUDITORIA WHERE OPERACIO = 'ENV_SFC'";
		int abans = sql(auditories);
		EnviarSFCRetorn retorn = enviar(CRED, enviament("E1") + enviament("E2"));
		assertEquals("0", retorn.getCodiRetorn());
		assertEquals(0, retorn.sizeOfIdEnviamentErroniArray());
		// E1 is now stored and E3 has no destinatari, so both are reported while the code stays
		// OK.
		retorn = enviar(CRED, enviament("E1") + enviament("E3").replaceAll("<Destinatari>.*</Destinatari>", ""));
		assertEquals("0", retorn.getCodiRetorn());
		assertArrayEquals(new String[] {"E1", "E3"}, retorn.getIdEnviamentErroniArray());
		// An envío with no id is expected to give -3, identified by destinatari name, remitent
		// name and destinatari address joined with dashes.
		retorn = enviar(CRED, enviament("").replace("<IdEnviamentApp></IdEnviamentApp>", ""));
		assertEquals("-3", retorn.getCodiRetorn());
		assertArrayEquals(new String[] {"Anna - Jutjat 3 - C/ Major 1"}, retorn.getIdEnviamentErroniArray());
		assertEquals("-500", enviar(CRED, "<Enviament><Remitent><Nom>Jutjat 3</Nom></Remitent></Enviament>").getCodiRetorn());
		assertEquals("-1", enviar(CRED.replace("secret", "wrong"), enviament("E4")).getCodiRetorn());
		// Only E1 and E2 were stored: E3 was rejected and E4 had wrong credentials.
		assertEquals(2, estats("E1", "E2", "E3", "E4").length);
		// Five calls above but four new ENV_SFC audit rows expected, so one of them must leave
		// none.
		assertEquals(abans + 4, sql(auditories));
	}

	@Test
	public void obtenirEstats() throws Exception {
		enviar(CRED, enviament("O1"));
		DadesEstat[] estats = estats("O1", "DESCONEGUT");
		assertEquals(1, estats.length);
		assertEquals("O1", estats[0].getIdEnviament());
		assertEquals("PENDENT", estats[0].getEstat());
	}

	@Test
	public void actualitzarEstats() throws Exception {
		enviar(CRED, enviament("A1"));
		// A stored envío takes the new state; an unknown one gives -4, and a date that does not
		// parse gives -10.
		assertEquals("0", actualitzar("A1", "2020-01-01T10:00:00", "<Pee>AQID</Pee>"));
		assertEquals("LLIURAT", estats("A1")[0].getEstat());
		assertEquals("-4", actualitzar("DESCONEGUT", "2020-01-01T10:00:00", ""));
		assertEquals("-10", actualitzar("A1", "ahir", ""));
	}

	@Test
	public void obtenirCanviEstats() throws Exception {
		enviar(CRED, enviament("C1") + enviament("C2"));
		// C1 gets the later date and C2 the earlier, both after DataInici, so C2 comes first. The
		// count of two holds only while rows other tests store now or with older dates fall before
		// DataInici.
		actualitzar("C1", "2031-01-01T10:00:00", "");
		actualitzar("C2", "2030-01-01T10:00:00", "");
		DadesEstat[] estats = canvis("<DataInici>2029-12-31T00:00:00</DataInici>");
		assertEquals(2, estats.length);
		assertEquals("C2", estats[0].getIdEnviament());
		assertEquals("C1", estats[1].getIdEnviament());
		assertEquals(0, canvis("<DataInici>2032-01-01T00:00:00</DataInici>").length);
		assertEquals("-10", sfc.sfcObtenirCanviEstats(doc("ObtenirCanvisEstat", CRED)).getObtenirEstatsRetorn().getCodiRetorn());
	}

	@Test
	public void obtenirPEE() throws Exception {
		enviar(CRED, enviament("P1") + enviament("P2"));
		// Only P1 gets a PEE: it returns OK with those bytes, P2 still without one gives -6, an
		// unknown id -4 and a missing id -10.
		actualitzar("P1", "2020-01-01T10:00:00", "<Pee>AQID</Pee>");
		ObtenirPEERetorn retorn = pee("<IdEnviament>P1</IdEnviament>");
		assertEquals("0", retorn.getCodiRetorn());
		assertArrayEquals(new byte[] {1, 2, 3}, retorn.getPee());
		assertEquals("-6", pee("<IdEnviament>P2</IdEnviament>").getCodiRetorn());
		assertEquals("-4", pee("<IdEnviament>DESCONEGUT</IdEnviament>").getCodiRetorn());
		assertEquals("-10", pee("").getCodiRetorn());
	}

	@Test
	public void esborrarSFC() throws Exception {
		enviar(CRED, enviament("B1") + enviament("B2"));
		// B2 leaves PENDENT first, so deleting B1 succeeds and B1 disappears from the states.
		actualitzar("B2", "2020-01-01T10:00:00", "");
		EsborrarSFCRetorn retorn = esborrar("<Enviament><IdEnviament>B1</IdEnviament></Enviament>");
		assertEquals("0", retorn.getCodiRetorn());
		assertEquals(0, retorn.getEnviamentsErronis().sizeOfDadesEnviamentsErronisArray());
		assertEquals(0, estats("B1").length);
		// Reported entries follow request order: B2 is no longer pending (-5) and the unknown id
		// does not exist (-4).
		retorn = esborrar("<Enviament><IdEnviament>B2</IdEnviament></Enviament><Enviament><IdEnviament>DESCONEGUT</IdEnviament></Enviament>");
		EsborrarSFCRetorn.EnviamentsErronis.DadesEnviamentsErronis[] erronis = retorn.getEnviamentsErronis().getDadesEnviamentsErronisArray();
		assertEquals("-5", erronis[0].getCodiRetorn());
		assertEquals("B2", erronis[0].getIdEnviament());
		assertEquals("-4", erronis[1].getCodiRetorn());
		assertEquals("-10", esborrar("").getCodiRetorn());
	}
}
