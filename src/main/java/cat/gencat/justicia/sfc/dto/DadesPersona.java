/*
 * Name and address of one party; altaEnviarSFC stores only the remitent's name, but both the
 * destinatari's name and address.
 */
package cat.gencat.justicia.sfc.dto;

/**
 * The sender or addressee of an envío.
 */
public class DadesPersona {

	private String nom;
	private String direccio;

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getDireccio() {
		return direccio;
	}

	public void setDireccio(String direccio) {
		this.direccio = direccio;
	}
}
