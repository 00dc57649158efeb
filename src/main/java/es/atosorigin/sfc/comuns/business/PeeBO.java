/*
 * Reads the stored PEE of one envío, found by the credentials' application and the requested id,
 * and turns the outcome into a return code.
 */
package es.atosorigin.sfc.comuns.business;

import cat.gencat.justicia.sfc.dto.ObtenirPEEDTO;
import cat.gencat.justicia.sfc.dto.ObtenirPEERetornDTO;
import cat.gencat.justicia.sfc.util.ConstantsSFC;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The proofs of delivery (PEE) of the envíos, over SFCTBENVIAMENTS.
 */
public class PeeBO extends JdbcDaoSupport {

	public ObtenirPEERetornDTO obtenirPEE(ObtenirPEEDTO obtenir) {
		ObtenirPEERetornDTO retorn = new ObtenirPEERetornDTO();
		List<byte[]> pees = getJdbcTemplate().queryForList("SELECT PEE FROM SFCTBENVIAMENTS WHERE APLICACIO = ? AND ID_ENVIAMENT = ?",
				byte[].class, obtenir.getCredencials().getAplicacio(), obtenir.getIdEnviament());
		// No row gives -4; a row whose PEE is still null, as altaEnviarSFC leaves it, gives -6;
		// otherwise the first row's bytes come back with OK.
		if (pees.isEmpty()) {
			retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_NO_EXISTEIX);
			retorn.setDescRetorn("L'enviament no existeix");
		} else if (pees.get(0) == null) {
			retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_PEE_NO_DISPONIBLE);
			retorn.setDescRetorn("El PEE encara no està disponible");
		} else {
			retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_OK);
			retorn.setDescRetorn("PEE obtingut correctament");
			retorn.setPee(pees.get(0));
		}
		return retorn;
	}
}
