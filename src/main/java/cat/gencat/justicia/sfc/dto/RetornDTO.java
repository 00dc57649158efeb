/*
 * Base of the response DTOs: codiRetorn holds a ConstantsSFC code string and descRetorn free text,
 * and subclasses add the results of each operation.
 */
package cat.gencat.justicia.sfc.dto;

/**
 * The return code and description of an operation.
 */
public class RetornDTO {

	private String codiRetorn;
	private String descRetorn;

	public String getCodiRetorn() {
		return codiRetorn;
	}

	public void setCodiRetorn(String codiRetorn) {
		this.codiRetorn = codiRetorn;
	}

	public String getDescRetorn() {
		return descRetorn;
	}

	public void setDescRetorn(String descRetorn) {
		this.descRetorn = descRetorn;
	}
}
