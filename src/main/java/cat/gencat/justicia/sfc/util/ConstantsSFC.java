/*
 * Return codes are strings compared with equals: 0 for success, negative values for errors.
 * PENDENT is the state altaEnviarSFC gives new envíos and the only one esborrarEnviament deletes
 * when told to check.
 */
package cat.gencat.justicia.sfc.util;

/**
 * Return codes and states of SFC.
 */
public class ConstantsSFC {

	public static final String CODI_RETORN_OK = "0";
	public static final String CODI_RETORN_ERROR_CREDENCIALS = "-1";
	public static final String CODI_RETORN_ERROR_ALTA_ENVIARSFC = "-3";
	public static final String CODI_RETORN_ERROR_NO_EXISTEIX = "-4";
	public static final String CODI_RETORN_ERROR_ESTAT = "-5";
	public static final String CODI_RETORN_ERROR_PEE_NO_DISPONIBLE = "-6";
	public static final String CODI_RETORN_ERROR_ENTRADA = "-10";
	public static final String CODI_RETORN_ERROR_PEE_INESPERAT = "-500";
	public static final String ESTAT_PENDENT = "PENDENT";
}
