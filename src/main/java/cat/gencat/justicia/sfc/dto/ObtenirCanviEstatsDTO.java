/*
 * Request for the states changed since dataInici; obtenirCanviEstats returns rows of the
 * credentials' application dated at or after it, and needs dataInici to be non-null.
 */
package cat.gencat.justicia.sfc.dto;

import cat.gencat.justicia.sfc.model.Sfctbusuaris;

import java.util.Date;

/**
 * The request of sfcObtenirCanviEstats.
 */
public class ObtenirCanviEstatsDTO {

	private Sfctbusuaris credencials;
	private Date dataInici;

	public Sfctbusuaris getCredencials() {
		return credencials;
	}

	public void setCredencials(Sfctbusuaris credencials) {
		this.credencials = credencials;
	}

	public Date getDataInici() {
		return dataInici;
	}

	public void setDataInici(Date dataInici) {
		this.dataInici = dataInici;
	}
}
