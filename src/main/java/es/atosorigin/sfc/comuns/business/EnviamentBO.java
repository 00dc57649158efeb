/*
 * Runs the SQL for envíos, their states and the audit log through Spring's JdbcDaoSupport, so a
 * DataSource must be set before any method runs. Credentials pass when matching SFCTBUSUARIS rows
 * exist; validarEnviarSFC only reports which envíos to reject and inserts nothing, while
 * altaEnviarSFC stores one envío as PENDENT. Reads, updates and deletes key rows by application
 * plus envío id, and the private estat lookup serves both the duplicate check and the delete
 * checks.
 */
package es.atosorigin.sfc.comuns.business;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.sfc.dto.*;
import cat.gencat.justicia.sfc.model.Sfctbusuaris;
import cat.gencat.justicia.sfc.util.ConstantsSFC;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The envíos of SFC, their states and the audit, over SFCTBENVIAMENTS, SFCTBUSUARIS and SFCTBAUDITORIA.
 */
public class EnviamentBO extends JdbcDaoSupport {

	/**
	 * Ends in AND so each caller appends one more condition while the application filter stays.
	 */
	private static final String SELECT_ESTAT = "SELECT APLICACIO, ID_ENVIAMENT, ESTAT, DATA_ESTAT FROM SFCTBENVIAMENTS WHERE APLICACIO = ? AND ";

	/**
	 * PEE is not selected, so states read through this mapper carry a null pee.
	 */
	private static final RowMapper<EstatDTO> ESTAT_MAPPER = new RowMapper<EstatDTO>() {
		public EstatDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
			EstatDTO estat = new EstatDTO();
			estat.setAplicacio(rs.getString("APLICACIO"));
			estat.setIdEnviament(rs.getString("ID_ENVIAMENT"));
			estat.setEstat(rs.getString("ESTAT"));
			estat.setDataEstat(rs.getTimestamp("DATA_ESTAT"));
			return estat;
		}
	};

	/**
	 * Counts rows matching both values, and any count above zero passes; a null application or
	 * password matches nothing under SQL's = and gives -1.
	 */
	public ValidarCredencialsRetornDTO findCredencialsAplicacio(Sfctbusuaris usuari) {
		ValidarCredencialsRetornDTO retorn = new ValidarCredencialsRetornDTO();
		int usuaris = getJdbcTemplate().queryForObject("SELECT COUNT(*) FROM SFCTBUSUARIS WHERE APLICACIO = ? AND PASSWORD = ?",
				Integer.class, usuari.getAplicacio(), usuari.getPassword());
		if (usuaris > 0) {
			retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_OK);
			retorn.setDescRetorn("Credencials correctes");
		} else {
			retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_CREDENCIALS);
			retorn.setDescRetorn("Credencials incorrectes");
		}
		return retorn;
	}

	public EnviarSFCRetornDTO validarEnviarSFC(EnviarSFCDTO enviar) {
		EnviarSFCRetornDTO retorn = new EnviarSFCRetornDTO();
		ValidarCredencialsRetornDTO credencials = findCredencialsAplicacio(enviar.getCredencials());
		retorn.setCodiRetorn(credencials.getCodiRetorn());
		retorn.setDescRetorn(credencials.getDescRetorn());
		// On a failed check the erroneous list stays null and the credentials code and text are
		// returned unchanged.
		if (!ConstantsSFC.CODI_RETORN_OK.equals(credencials.getCodiRetorn())) {
			return retorn;
		}
		retorn.setDescRetorn("Enviaments rebuts correctament");
		List<DadesEnvErronis> erronis = new ArrayList<DadesEnvErronis>();
		// An envío is reported when it has an id and lacks a party or already has a row for this
		// application; a null id is never reported here, and the code stays OK either way.
		// Example: E1 already stored, E3 without destinatari and a new complete E5 give [E1, E3].
		// Two new envíos with the same id in one request both pass, since only stored rows are
		// checked.
		for (EnviamentDTO enviament : enviar.getEnviaments()) {
			String id = enviament.getIdEnviamentApp();
			if (id != null && (enviament.getRemitent() == null || enviament.getDestinatari() == null
					|| !estat(enviar.getCredencials().getAplicacio(), id).isEmpty())) {
				DadesEnvErronis erroni = new DadesEnvErronis();
				erroni.setIdEnviament(id);
				erronis.add(erroni);
			}
		}
		retorn.setLlistaEnviamentsErronis(erronis);
		return retorn;
	}

	/**
	 * Stores state PENDENT with the current time; remitent and destinatari must be non-null or
	 * this throws NullPointerException.
	 */
	public void altaEnviarSFC(EnviamentDTO enviament, String aplicacio) {
		getJdbcTemplate().update("INSERT INTO SFCTBENVIAMENTS (APLICACIO, ID_ENVIAMENT, REMITENT, DESTINATARI, DIRECCIO, ESTAT, DATA_ESTAT) VALUES (?, ?, ?, ?, ?, ?, ?)",
				aplicacio, enviament.getIdEnviamentApp(), enviament.getRemitent().getNom(), enviament.getDestinatari().getNom(),
				enviament.getDestinatari().getDireccio(), ConstantsSFC.ESTAT_PENDENT, new Timestamp(System.currentTimeMillis()));
	}

	public ObtenirEstatsRetornDTO obtenirEstats(ObtenirEstatsDTO obtenir) {
		List<EstatDTO> estats = new ArrayList<EstatDTO>();
		// One query per id, results appended in request order; unknown ids add nothing and the
		// code is still OK, so O1 plus an unknown id give one state.
		for (String id : obtenir.getIdsEnviament()) {
			estats.addAll(getJdbcTemplate().query(SELECT_ESTAT + "ID_ENVIAMENT = ?", ESTAT_MAPPER,
					obtenir.getCredencials().getAplicacio(), id));
		}
		return estats(estats);
	}

	public ObtenirEstatsRetornDTO obtenirCanviEstats(ObtenirCanviEstatsDTO obtenir) {
		// The start date is inclusive and rows come oldest first; dataInici must be non-null.
		return estats(getJdbcTemplate().query(SELECT_ESTAT + "DATA_ESTAT >= ? ORDER BY DATA_ESTAT", ESTAT_MAPPER,
				obtenir.getCredencials().getAplicacio(), new Timestamp(obtenir.getDataInici().getTime())));
	}

	public ActualitzarEstatsRetornDTO actualitzarEstats(ActualitzarEstatsDTO actualitzar) {
		ActualitzarEstatsRetornDTO retorn = new ActualitzarEstatsRetornDTO();
		List<String> noExisteixen = new ArrayList<String>();
		// Each state is keyed by its own aplicacio field, since this request has no credentials,
		// and each matching row is updated before the result is decided. COALESCE keeps the stored
		// PEE when the new one is null.
		for (EstatDTO estat : actualitzar.getEstats()) {
			int files = getJdbcTemplate().update("UPDATE SFCTBENVIAMENTS SET ESTAT = ?, DATA_ESTAT = ?, PEE = COALESCE(?, PEE) WHERE APLICACIO = ? AND ID_ENVIAMENT = ?",
					estat.getEstat(), new Timestamp(estat.getDataEstat().getTime()), estat.getPee(), estat.getAplicacio(), estat.getIdEnviament());
			if (files == 0) {
				noExisteixen.add(estat.getIdEnviament());
			}
		}
		if (noExisteixen.isEmpty()) {
			retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_OK);
			retorn.setDescRetorn("Estats actualitzats correctament");
		} else {
			retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_NO_EXISTEIX);
			// The missing ids appear through List.toString, as in [X1, X2].
			retorn.setDescRetorn("No existeixen els enviaments: " + noExisteixen);
		}
		return retorn;
	}

	public DadesError esborrarEnviament(String idEnviament, String aplicacio, boolean comprovarEstat) throws JusticiaBusinessException {
		DadesError error = new DadesError();
		try {
			List<String> estats = estat(aplicacio, idEnviament);
			if (estats.isEmpty()) {
				error.setCodiError(ConstantsSFC.CODI_RETORN_ERROR_NO_EXISTEIX);
				error.setDescripcio("L'enviament no existeix");
			} else if (comprovarEstat && !ConstantsSFC.ESTAT_PENDENT.equals(estats.get(0))) {
				error.setCodiError(ConstantsSFC.CODI_RETORN_ERROR_ESTAT);
				error.setDescripcio("L'enviament ja no està pendent");
			} else {
				getJdbcTemplate().update("DELETE FROM SFCTBENVIAMENTS WHERE APLICACIO = ? AND ID_ENVIAMENT = ?", aplicacio, idEnviament);
				error.setCodiError(ConstantsSFC.CODI_RETORN_OK);
				error.setDescripcio("Enviament esborrat");
			}
		} catch (DataAccessException e) {
			throw new JusticiaBusinessException("Error esborrant l'enviament " + idEnviament, e);
		}
		return error;
	}

	public void saveAuditoriaBO(String aplicacio, String operacio, Blob peticio, Blob resposta) {
		getJdbcTemplate().update("INSERT INTO SFCTBAUDITORIA (APLICACIO, OPERACIO, DATA, PETICIO, RESPOSTA) VALUES (?, ?, ?, ?, ?)",
				aplicacio, operacio, new Timestamp(System.currentTimeMillis()), peticio, resposta);
	}

	/**
	 * An empty list means this application has no envío with that id.
	 */
	private List<String> estat(String aplicacio, String idEnviament) {
		return getJdbcTemplate().queryForList("SELECT ESTAT FROM SFCTBENVIAMENTS WHERE APLICACIO = ? AND ID_ENVIAMENT = ?",
				String.class, aplicacio, idEnviament);
	}

	/**
	 * Shared by both state queries: the code is OK even for an empty list.
	 */
	private ObtenirEstatsRetornDTO estats(List<EstatDTO> estats) {
		ObtenirEstatsRetornDTO retorn = new ObtenirEstatsRetornDTO();
		retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_OK);
		retorn.setDescRetorn("Consulta realitzada correctament");
		retorn.setEstats(estats);
		return retorn;
	}
}
