/*
 * Adds the rejected envío ids to the return code; the list stays null when the credentials fail,
 * and the XML writer then adds no ids.
 */
package cat.gencat.justicia.sfc.dto;

import java.util.List;

/**
 * The answer of sfcEnviarSFC and its erroneous envíos.
 */
public class EnviarSFCRetornDTO extends RetornDTO {

	private List<DadesEnvErronis> llistaEnviamentsErronis;

	public List<DadesEnvErronis> getLlistaEnviamentsErronis() {
		return llistaEnviamentsErronis;
	}

	public void setLlistaEnviamentsErronis(List<DadesEnvErronis> llistaEnviamentsErronis) {
		this.llistaEnviamentsErronis = llistaEnviamentsErronis;
	}
}
