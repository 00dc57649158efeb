/*
 * State of one envío, used as input to actualitzarEstats and as output of the state queries, with
 * aplicacio and idEnviament naming the row. pee is null in states read through ESTAT_MAPPER, and a
 * null pee in an update keeps the stored PEE; getPee hands back the array itself.
 */
package cat.gencat.justicia.sfc.dto;

import java.util.Date;

/**
 * The state of an envío.
 */
public class EstatDTO {

	private String aplicacio;
	private String idEnviament;
	private String estat;
	private Date dataEstat;
	private byte[] pee;

	public String getAplicacio() {
		return aplicacio;
	}

	public void setAplicacio(String aplicacio) {
		this.aplicacio = aplicacio;
	}

	public String getIdEnviament() {
		return idEnviament;
	}

	public void setIdEnviament(String idEnviament) {
		this.idEnviament = idEnviament;
	}

	public String getEstat() {
		return estat;
	}

	public void setEstat(String estat) {
		this.estat = estat;
	}

	public Date getDataEstat() {
		return dataEstat;
	}

	public void setDataEstat(Date dataEstat) {
		this.dataEstat = dataEstat;
	}

	public byte[] getPee() {
		return pee;
	}

	public void setPee(byte[] pee) {
		this.pee = pee;
	}
}
