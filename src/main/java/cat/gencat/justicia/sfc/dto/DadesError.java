/*
 * Carries the code and text esborrarEnviament gives for one envío; codiError takes ConstantsSFC
 * codes, OK included when the row was deleted.
 */
package cat.gencat.justicia.sfc.dto;

/**
 * The result of deleting one envío.
 */
public class DadesError {

	private String codiError;
	private String descripcio;

	public String getCodiError() {
		return codiError;
	}

	public void setCodiError(String codiError) {
		this.codiError = codiError;
	}

	public String getDescripcio() {
		return descripcio;
	}

	public void setDescripcio(String descripcio) {
		this.descripcio = descripcio;
	}
}
