/*
 * Request to register envíos: validarEnviarSFC checks the credentials first, then each enviament
 * against the rows already stored for that application.
 */
package cat.gencat.justicia.sfc.dto;

import cat.gencat.justicia.sfc.model.Sfctbusuaris;

import java.util.List;

/**
 * The request of sfcEnviarSFC.
 */
public class EnviarSFCDTO {

	private Sfctbusuaris credencials;
	private List<EnviamentDTO> enviaments;

	public Sfctbusuaris getCredencials() {
		return credencials;
	}

	public void setCredencials(Sfctbusuaris credencials) {
		this.credencials = credencials;
	}

	public List<EnviamentDTO> getEnviaments() {
		return enviaments;
	}

	public void setEnviaments(List<EnviamentDTO> enviaments) {
		this.enviaments = enviaments;
	}
}
