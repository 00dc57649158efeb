package cat.gencat.justicia.sfc.dto;

/**
 * The answer of sfcActualitzarEstats.
 */
public class ActualitzarEstatsRetornDTO extends RetornDTO {
}
