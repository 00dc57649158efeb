package cat.gencat.justicia.sfc.model;

/**
 * A row of SFCTBUSUARIS: an application and its password.
 */
public class Sfctbusuaris {

	private String aplicacio;
	private String password;

	public String getAplicacio() {
		return aplicacio;
	}

	public void setAplicacio(String aplicacio) {
		this.aplicacio = aplicacio;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
