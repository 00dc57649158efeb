package cat.gencat.justicia.sfc.dto;

import java.util.List;

/**
 * The states of the asked envíos.
 */
public class ObtenirEstatsRetornDTO extends RetornDTO {

	private List<EstatDTO> estats;

	public List<EstatDTO> getEstats() {
		return estats;
	}

	public void setEstats(List<EstatDTO> estats) {
		this.estats = estats;
	}
}
