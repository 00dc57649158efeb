package cat.gencat.justicia.sfc.dto;

/**
 * An envío that was not registered.
 */
public class DadesEnvErronis {

	private String idEnviament;

	public String getIdEnviament() {
		return idEnviament;
	}

	public void setIdEnviament(String idEnviament) {
		this.idEnviament = idEnviament;
	}
}
