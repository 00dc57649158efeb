/*
 * Request for the states of the listed envío ids within the credentials' application;
 * obtenirEstats runs one query per id, in list order, and ids with no row add nothing.
 */
package cat.gencat.justicia.sfc.dto;

import cat.gencat.justicia.sfc.model.Sfctbusuaris;

import java.util.List;

/**
 * The request of sfcObtenirEstats.
 */
public class ObtenirEstatsDTO {

	private Sfctbusuaris credencials;
	private List<String> idsEnviament;

	public Sfctbusuaris getCredencials() {
		return credencials;
	}

	public void setCredencials(Sfctbusuaris credencials) {
		this.credencials = credencials;
	}

	public List<String> getIdsEnviament() {
		return idsEnviament;
	}

	public void setIdsEnviament(List<String> idsEnviament) {
		this.idsEnviament = idsEnviament;
	}
}
