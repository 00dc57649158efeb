package cat.gencat.justicia.sfc.dto;

/**
 * The answer of sfcValidarCredencials.
 */
public class ValidarCredencialsRetornDTO extends RetornDTO {
}
