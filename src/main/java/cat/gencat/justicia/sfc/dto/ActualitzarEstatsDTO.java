/*
 * Holds the states to apply, one UPDATE per element in actualitzarEstats; no credentials travel
 * with it.
 */
package cat.gencat.justicia.sfc.dto;

import java.util.List;

/**
 * The request of sfcActualitzarEstats.
 */
public class ActualitzarEstatsDTO {

	private List<EstatDTO> estats;

	public List<EstatDTO> getEstats() {
		return estats;
	}

	public void setEstats(List<EstatDTO> estats) {
		this.estats = estats;
	}
}
