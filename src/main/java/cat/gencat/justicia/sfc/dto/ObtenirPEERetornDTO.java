package cat.gencat.justicia.sfc.dto;

/**
 * The proof of delivery of an envío.
 */
public class ObtenirPEERetornDTO extends RetornDTO {

	private byte[] pee;

	public byte[] getPee() {
		return pee;
	}

	public void setPee(byte[] pee) {
		this.pee = pee;
	}
}
