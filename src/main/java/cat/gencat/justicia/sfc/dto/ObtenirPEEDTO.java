/*
 * Request for the PEE of one envío; PeeBO finds it by the credentials' application and this id, so
 * another application's envío reads as missing.
 */
package cat.gencat.justicia.sfc.dto;

import cat.gencat.justicia.sfc.model.Sfctbusuaris;

/**
 * The request of sfcObtenirPEE.
 */
public class ObtenirPEEDTO {

	private Sfctbusuaris credencials;
	private String idEnviament;

	public Sfctbusuaris getCredencials() {
		return credencials;
	}

	public void setCredencials(Sfctbusuaris credencials) {
		this.credencials = credencials;
	}

	public String getIdEnviament() {
		return idEnviament;
	}

	public void setIdEnviament(String idEnviament) {
		this.idEnviament = idEnviament;
	}
}
