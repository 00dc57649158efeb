/*
 * One envío read from an EnviarSFC request: the application's own id plus both parties. A party is
 * null when its element was absent, and validarEnviarSFC then reports the envío, but only if the
 * id is not null.
 */
package cat.gencat.justicia.sfc.dto;

/**
 * An envío to register.
 */
public class EnviamentDTO {

	private String idEnviamentApp;
	private DadesPersona remitent;
	private DadesPersona destinatari;

	public String getIdEnviamentApp() {
		return idEnviamentApp;
	}

	public void setIdEnviamentApp(String idEnviamentApp) {
		this.idEnviamentApp = idEnviamentApp;
	}

	public DadesPersona getRemitent() {
		return remitent;
	}

	public void setRemitent(DadesPersona remitent) {
		this.remitent = remitent;
	}

	public DadesPersona getDestinatari() {
		return destinatari;
	}

	public void setDestinatari(DadesPersona destinatari) {
		this.destinatari = destinatari;
	}
}
