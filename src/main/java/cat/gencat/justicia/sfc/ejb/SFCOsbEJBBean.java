/*
 * Exposes the SFC web-service operations as a stateless session bean: each public operation
 * receives an XMLBeans request document, has EnviamentHelper turn it into a DTO, calls EnviamentBO
 * (or PeeBO for the PEE lookup), and has the helper turn the result back into a response document.
 * setSessionContext points the base class at the Spring bean-factory locator, and onEjbCreate then
 * pulls both BOs from that factory, so every operation depends on that order having run. Several
 * operations validate the request against its schema first and answer invalid input with an error
 * code instead of calling the business layer. The status queries, the PEE lookup and the send
 * operation also record an audit entry holding the request and response text as blobs under the
 * calling application's name; updates, credential checks and deletions do not.
 */
package cat.gencat.justicia.sfc.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.sfc.dto.ActualitzarEstatsDTO;
import cat.gencat.justicia.sfc.dto.ActualitzarEstatsRetornDTO;
import cat.gencat.justicia.sfc.dto.DadesEnvErronis;
import cat.gencat.justicia.sfc.dto.DadesError;
import cat.gencat.justicia.sfc.dto.EnviamentDTO;
import cat.gencat.justicia.sfc.dto.EnviarSFCDTO;
import cat.gencat.justicia.sfc.dto.EnviarSFCRetornDTO;
import cat.gencat.justicia.sfc.dto.ObtenirCanviEstatsDTO;
import cat.gencat.justicia.sfc.dto.ObtenirEstatsDTO;
import cat.gencat.justicia.sfc.dto.ObtenirEstatsRetornDTO;
import cat.gencat.justicia.sfc.dto.ObtenirPEEDTO;
import cat.gencat.justicia.sfc.dto.ObtenirPEERetornDTO;
import cat.gencat.justicia.sfc.dto.ValidarCredencialsRetornDTO;
import cat.gencat.justicia.sfc.helper.EnviamentHelper;
import cat.gencat.justicia.sfc.model.Sfctbusuaris;
import cat.gencat.justicia.sfc.model.xmlbeans.ActualitzarEstatsDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ActualitzarEstatsRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EnviarSFCDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EnviarSFCRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EsborrarSFCDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.EsborrarSFCRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirCanvisEstatDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirEstatsDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirEstatsRetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirPEEDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ObtenirPEERetornDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ValidarCredencialsDocument;
import cat.gencat.justicia.sfc.model.xmlbeans.ValidarCredencialsRetornDocument;
import cat.gencat.justicia.sfc.util.ConstantsSFC;

import es.atosorigin.sfc.comuns.business.EnviamentBO;
import es.atosorigin.sfc.comuns.business.PeeBO;
import es.tsystems.common.model.util.LogUtil;
import es.tsystems.common.model.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import net.gencat.justicia.logging.ejb.AbstractStatelessSessionBean;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;
import org.hibernate.Hibernate;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/**
 * The Class SFCOsbEJBBean.
 */
public class SFCOsbEJBBean extends AbstractStatelessSessionBean {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8460108005186197614L;

	/** The enviament bo. */
	private EnviamentBO enviamentBO;
	
	/** The pee bo. */
	private PeeBO peeBO;
	
	/** The enviament helper. */
	private EnviamentHelper enviamentHelper;
	

	
	/* (non-Javadoc)
	 * @see net.gencat.justicia.logging.ejb.AbstractStatelessSessionBean#ejbCreate()
	 */
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
	
	/**
	 * Inicializa los BO y el helper del bean.
	 */
	public void onEjbCreate() {
		
		// Instanciación de las clases necesarias 
		try{
			Logger.getLogger(this.getClass()).info("SFCOsbEJB - ejbCreate()");
			// The bean factory comes from the locator configured in setSessionContext. Any
			// exception in this block is logged and not rethrown, so a failed lookup leaves that
			// field and the ones after it null while bean creation still completes.
			this.enviamentBO = (EnviamentBO)this.getBeanFactory().getBean("enviamentBO");
			Logger.getLogger(this.getClass()).info("EnviamentBO Ok!");
			
			this.peeBO = (PeeBO)this.getBeanFactory().getBean("peeBO");
			Logger.getLogger(this.getClass()).info("PeeBO Ok!");
			
			// The helper is created directly rather than taken from the factory; it holds every
			// XML-to-DTO and DTO-to-XML conversion used by the operations below.
			this.enviamentHelper = new EnviamentHelper();
		}catch(Exception be){		
			Logger.getLogger(this.getClass()).error(be);
		}
	}
	/* (non-Javadoc)
	 * @see net.gencat.justicia.logging.ejb.AbstractStatelessSessionBean#setSessionContext(javax.ejb.SessionContext)
	 */
	public void setSessionContext(SessionContext sessionContext) {
		super.setSessionContext(sessionContext);
		// The classpath* prefix makes Spring gather every beanRefContext.xml on the classpath, and
		// the key below picks which context definition in them backs getBeanFactory().
		super.setBeanFactoryLocator(ContextSingletonBeanFactoryLocator.getInstance(
				"classpath*:spring/beanRefContext.xml"));
		super.setBeanFactoryLocatorKey("serviceLayer-context");
	}	

	/**
	 * Metodo que llama al BO para obtener el estado de un documento
	 *
	 * @param paramCerca the param cerca
	 * @return the obtenir estats retorn document
	 */
	public ObtenirEstatsRetornDocument sfcObtenirEstats(ObtenirEstatsDocument paramCerca){
		LogUtil.info(this, " --> sfcObtenirEstats :" + Utils.getDate());
		
		// No schema validation here: the request goes straight to the helper, and any exception
		// from the helper, the BO or the audit propagates to the caller.
		ObtenirEstatsDTO inDto = enviamentHelper.xmlObtenirEstatsToDTO(paramCerca);
		ObtenirEstatsRetornDTO retornDTO =  enviamentBO.obtenirEstats(inDto);
		
		ObtenirEstatsRetornDocument response = enviamentHelper.dtoObtenirEstatsRetornToXml(retornDTO);
		
		// The audit runs after the response is built because it stores the response's XML text;
		// both texts are turned into bytes with the platform default charset.
		enviamentBO.saveAuditoriaBO(inDto.getCredencials().getAplicacio(), "OBTENIR_ESTATS", 
				Hibernate.createBlob(paramCerca.toString().getBytes()),
				Hibernate.createBlob(response.toString().getBytes()));
		
		LogUtil.info(this, " <-- sfcObtenirEstats ");
		return response;
	}
	
	
	
	/**
	 * Metodo que llama al BO para actualizar el estado de un documento
	 *
	 * @param paramCerca the param cerca
	 * @return the actualitzar estats retorn document
	 */
	public ActualitzarEstatsRetornDocument sfcActualitzarEstats(ActualitzarEstatsDocument paramCerca){
		LogUtil.info(this, " --> sfcActualitzarEstats :" + Utils.getDate());
		ActualitzarEstatsRetornDTO retornDTO = new ActualitzarEstatsRetornDTO();
		
		//Validación de XSD
		ArrayList validationErrors = new ArrayList();
	    // Collecting validation errors through the listener lets each one be logged individually
	    // when the document is rejected.
	    XmlOptions validationOptions = new XmlOptions();
	    validationOptions.setErrorListener(validationErrors);
	    
	    if(paramCerca.validate(validationOptions)){
			
			// Only a schema-valid request reaches the BO; retornDTO was pre-created so the invalid
			// branch has an object to fill with the input-error code. No audit entry is written on
			// either path.
			ActualitzarEstatsDTO inDto = enviamentHelper.xmlActualitzarEstatsToDTO(paramCerca);
			retornDTO =  enviamentBO.actualitzarEstats(inDto);
	    }else{
	       retornDTO.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_ENTRADA);
		   retornDTO.setDescRetorn("Error en la validació del WSDL actualitzarEstats");
	       LogUtil.error(this, "Error en la validació del WSDL actualitzarEstats ");
	       LogUtil.error(this, paramCerca.toString());
	       Iterator iter = validationErrors.iterator();
	       while (iter.hasNext())
	       {
	    	   LogUtil.error(this, "ValidationError: +"+ iter.next());
	       }	       
	    }
	    ActualitzarEstatsRetornDocument response = enviamentHelper.dtoActualitzarEstatsRetornToXml(retornDTO);
		
		LogUtil.info(this, " <-- sfcActualitzarEstats ");
		return response;
	}
	
	/**
	 * Metodo que llama al BO para validar las credenciales de una aplicación para acceder al servicio
	 *
	 * @param paramCerca the param cerca
	 * @return the validar credencials retorn document
	 */
	public ValidarCredencialsRetornDocument sfcValidarCredencials(ValidarCredencialsDocument paramCerca){
		LogUtil.info(this, " --> sfcValidarCredencials :" + Utils.getDate());
		
		// The helper maps the request onto the user entity, which the BO uses as the lookup key
		// for the application's credentials. There is no validation and no audit for this
		// operation.
		Sfctbusuaris inDto = enviamentHelper.xmlValidarCredencialsToDTO(paramCerca);
		ValidarCredencialsRetornDTO retornDTO =  enviamentBO.findCredencialsAplicacio(inDto);
		ValidarCredencialsRetornDocument response = enviamentHelper.dtoValidarCredencialsRetornToXml(retornDTO);
		
		LogUtil.info(this, " <-- sfcValidarCredencials ");
		return response;
	}
	
	
	/**
	 * Metodo que llama al BO para obtener el cambio del estado de un documento.
	 *
	 * @param paramCerca the param cerca
	 * @return the obtenir estats retorn document
	 */
	public ObtenirEstatsRetornDocument sfcObtenirCanviEstats(ObtenirCanvisEstatDocument paramCerca){
		LogUtil.info(this, " --> sfcObtenirCanviEstats :" + Utils.getDate());
		
		// Variables
		ObtenirEstatsRetornDTO retornDTO = null;
		ObtenirEstatsRetornDocument response = null;
		
		// validate() is called without an error listener, so the reasons for a rejection are not
		// logged; an invalid request skips both the BO call and the audit.
		if(paramCerca.validate()){
			
			ObtenirCanviEstatsDTO inDto = enviamentHelper.xmlObtenirCanviEstatsToDTO(paramCerca);

			retornDTO =  enviamentBO.obtenirCanviEstats(inDto);
			// The change query reuses the same response converter as sfcObtenirEstats, so both
			// operations return the same document shape.
			response = enviamentHelper.dtoObtenirEstatsRetornToXml(retornDTO);
			
			enviamentBO.saveAuditoriaBO(inDto.getCredencials().getAplicacio(), "OBTENIR_CANVI_ESTATS", 
					Hibernate.createBlob(paramCerca.toString().getBytes()), 
					Hibernate.createBlob(response.toString().getBytes()));

			
		}else{
			retornDTO = new ObtenirEstatsRetornDTO();
			retornDTO.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_ENTRADA);
			retornDTO.setDescRetorn("Error de validació de les dades d'entrada");
			response = enviamentHelper.dtoObtenirEstatsRetornToXml(retornDTO);
		}
		
		LogUtil.info(this, " <-- sfcObtenirCanviEstats ");
		return response;
	}
	
	/**
	 * Metodo que llama al BO para el alta de envíos y devulve el resultado del mismo
	 *
	 * @param paramCerca the param cerca
	 * @return the enviar sFC retorn document
	 */
	public EnviarSFCRetornDocument sfcEnviarSFC(EnviarSFCDocument paramCerca){
		LogUtil.info(this, " --> sfcEnviarSFC :" + Utils.getDate());
		EnviarSFCRetornDocument response = EnviarSFCRetornDocument.Factory.newInstance();
		
		// The response starts as an empty document. If anything escapes to the outer catch before
		// it is built, the caller gets "-500" and no audit record.
		try {
			EnviarSFCDTO inDto = enviamentHelper.xmlEnviarSFCToDTO(paramCerca);

			// The BO validates the whole batch first. A non-OK code skips every send and is
			// returned unchanged, still audited. An OK code can still come with a list of
			// individual failed sends, which the loop skips.
			EnviarSFCRetornDTO retornDTO = enviamentBO.validarEnviarSFC(inDto);

			if(retornDTO.getCodiRetorn().equals(ConstantsSFC.CODI_RETORN_OK)){

				// Each send is registered in its own try, so one failure does not stop the rest;
				// sends already registered stay registered even when a later one fails.
				for (EnviamentDTO env : inDto.getEnviaments())
				{
					
					try {
						// For example, if the erroneous list holds ids "A" and "B", a send with id
						// "B" is skipped and one with id "C" is registered.
						if(comprovaNoErrori(retornDTO.getLlistaEnviamentsErronis(),env.getIdEnviamentApp()) ){
							enviamentBO.altaEnviarSFC(env, inDto.getCredencials().getAplicacio());
						}
					} catch (Exception e) {
						
						
						DadesEnvErronis dadesError = new DadesEnvErronis();
						// When the send carries no application id, the recipient name, sender name
						// and recipient address are joined to identify it in the error list.
						if(StringUtils.isNotBlank(env.getIdEnviamentApp()))
							dadesError.setIdEnviament(env.getIdEnviamentApp());
						else
							dadesError.setIdEnviament(env.getDestinatari().getNom() + " - " + env.getRemitent().getNom()+ " - " + env.getDestinatari().getDireccio());
						
						// One failed registration turns the overall return code into the
						// registration error, even if other sends in the batch succeeded.
						retornDTO.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_ALTA_ENVIARSFC);
						retornDTO.setDescRetorn("Error durant l'alta del nou enviament");
						 
						
						// The failed send is added to the error list only when the validation
						// result already carries a list.
						if(retornDTO.getLlistaEnviamentsErronis() != null){
							retornDTO.getLlistaEnviamentsErronis().add(dadesError);
						}
					}
				}
			}

			// The response is built before the audit because the audit stores its XML text; if the
			// audit then fails, the outer catch keeps this response.
			response = enviamentHelper.dtoEnviarSFCRetornToXml(retornDTO);

			enviamentBO.saveAuditoriaBO(inDto.getCredencials().getAplicacio(), "ENV_SFC",
					Hibernate.createBlob(paramCerca.toString().getBytes()),
					Hibernate.createBlob(response.toString().getBytes()));
			LogUtil.info(this, "response" + response);

		}catch(Exception e){
			
			LogUtil.error(SFCOsbEJBBean.class, "Error inesperat, fallada de l'aplicació:");
			LogUtil.error(SFCOsbEJBBean.class, e);
			// A failed audit keeps the response already built.
			if(response.getEnviarSFCRetorn() == null){
				EnviarSFCRetornDocument.EnviarSFCRetorn retorn = response.addNewEnviarSFCRetorn();
				retorn.setCodiRetorn("-500");
				retorn.setDescRetorn("S'ha produït un error inesperat");
			}
		}
		LogUtil.info(this, " <-- sfcEnviarSFC ");
		return response;
	}
	
	/**
	 * Comprova si l'enviament erroni.
	 *
	 * @param llistaEnviamentsErronis the llista enviaments erronis
	 * @param idEnviament the id enviament
	 * @return true, if successful
	 */
	private boolean comprovaNoErrori(List<DadesEnvErronis> llistaEnviamentsErronis, String idEnviament){
		
		// Returns true when no entry in the list has the given id. The comparison is exact string
		// equality, and the search stops at the first match.
		boolean retorn = true;
		
		for (DadesEnvErronis dades : llistaEnviamentsErronis){
			if (idEnviament.equals(dades.getIdEnviament())) {
				retorn = false;
				break;
			}
		}
		
		return retorn;
	}
	
	/**
	 * Metodo que devuelve el PEE de un envío
	 * 
	 * @param param the param.
	 * @return the obtenir pee retorn document
	 */
	public ObtenirPEERetornDocument sfcObtenirPEE(ObtenirPEEDocument param){
		LogUtil.info(this, " --> sfcObtenirPEE inici:" + Utils.getDate());
		// The response starts as an empty document and is replaced by whichever branch below
		// builds one.
		ObtenirPEERetornDocument response = ObtenirPEERetornDocument.Factory.newInstance();
		ObtenirPEERetornDTO retornDTO = null;
		try {
			if(param.validate()){
				
				ObtenirPEEDTO inDto = enviamentHelper.xmlObtenirPEEToDTO(param);
				// PeeBO performs the lookup, but the audit entry is still written through
				// EnviamentBO.
				retornDTO = peeBO.obtenirPEE(inDto);
				response = enviamentHelper.dtoObtenirPEERetornToXml(retornDTO);
				
				enviamentBO.saveAuditoriaBO(inDto.getCredencials().getAplicacio(), "OBTENIR_PEE", 
						Hibernate.createBlob(param.toString().getBytes()), 
						Hibernate.createBlob(response.toString().getBytes()));
				
				LogUtil.info(this, "response" + response);
				
			}else{
				retornDTO = new ObtenirPEERetornDTO();
				retornDTO.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_ENTRADA);
				retornDTO.setDescRetorn("Error en la validació del WSDL obtenirPEE");
				LogUtil.error(this, "Error en la validació del WSDL obtenirPEE ");
				response = enviamentHelper.dtoObtenirPEERetornToXml(retornDTO);
			}
			
		}catch(Exception e){
			LogUtil.error(SFCOsbEJBBean.class, "Error inesperat, fallada de l'aplicació:");
			LogUtil.error(SFCOsbEJBBean.class, e);
			// Any exception in the try, including one from the audit after the response was built,
			// replaces the response with the unexpected-PEE error code.
			retornDTO = new ObtenirPEERetornDTO();
			retornDTO.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_PEE_INESPERAT);
			retornDTO.setDescRetorn("S'ha produït un error inesperat");
			response = enviamentHelper.dtoObtenirPEERetornToXml(retornDTO);
		}
		
		LogUtil.info(this, " --> sfcObtenirPEE fi:" + Utils.getDate());
		return response;
	}
	
	/**
	 * Metodo que llama a BO para realizar el borrado de documentos
	 *
	 * @param documentsEsborrar the documents esborrar
	 * @return the esborrar sfc retorn document
	 */
	public EsborrarSFCRetornDocument sfcEsborrarSFC(EsborrarSFCDocument documentsEsborrar){
		
		LogUtil.info(this, " --> sfcEsborrarSFC inici:" + Utils.getDate());
		
		EsborrarSFCRetornDocument response = EsborrarSFCRetornDocument.Factory.newInstance();
		// The return element and its empty error container are created up front, so every response
		// carries them, including on validation failure or the -500 path.
		EsborrarSFCRetornDocument.EsborrarSFCRetorn retorn = response.addNewEsborrarSFCRetorn();
		EsborrarSFCRetornDocument.EsborrarSFCRetorn.EnviamentsErronis enviaments = retorn.addNewEnviamentsErronis(); 
		
		try{
		
			if(documentsEsborrar.validate()){
			
				// Each send is deleted independently; a failure is recorded as an entry in the
				// error container and the loop continues with the next one.
				for(int i = 0; i < documentsEsborrar.getEsborrarSFC().getEnviamentArray().length; i++){
				
					try{	
						if(documentsEsborrar.getEsborrarSFC().getEnviamentArray(i) != null){
						
							// The application name from the request credentials is passed along
							// with each id. Any result whose code is not OK is copied into the
							// error container with that id.
							DadesError error = enviamentBO.esborrarEnviament(documentsEsborrar.getEsborrarSFC().getEnviamentArray(i).getIdEnviament(),
									documentsEsborrar.getEsborrarSFC().getCredencials().getAplicacio(),true);						
							
							if (!ConstantsSFC.CODI_RETORN_OK.equals(error.getCodiError())){
								//Se añade como erroneo
								EsborrarSFCRetornDocument.EsborrarSFCRetorn.EnviamentsErronis.DadesEnviamentsErronis dadesEnvErronis = enviaments.addNewDadesEnviamentsErronis();
								dadesEnvErronis.setCodiRetorn( error.getCodiError());
								dadesEnvErronis.setDescripcio(error.getDescripcio());
								dadesEnvErronis.setIdEnviament(documentsEsborrar.getEsborrarSFC().getEnviamentArray(i).getIdEnviament());
							}
						}					
					}catch (JusticiaBusinessException e) {
						LogUtil.error(SFCOsbEJBBean.class, "Error inesperat, document a esborrar:");						
						LogUtil.error(SFCOsbEJBBean.class, e);
						//Se añade como erroneo
						EsborrarSFCRetornDocument.EsborrarSFCRetorn.EnviamentsErronis.DadesEnviamentsErronis dadesEnvErronis = enviaments.addNewDadesEnviamentsErronis();				
						dadesEnvErronis.setCodiRetorn("-2");
						dadesEnvErronis.setDescripcio("Error desconegut al esborrar documents SFC");
						dadesEnvErronis.setIdEnviament(documentsEsborrar.getEsborrarSFC().getEnviamentArray(i).getIdEnviament());
					}
				}
			
				// The overall code is OK even when some sends failed. For example, if three ids
				// are given and the second returns a non-OK code, the response holds one error
				// entry and an overall OK.
				retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_OK);
				retorn.setDescRetorn("Esborrat realitzat correctament");
			
			
			}else{
				retorn.setCodiRetorn(ConstantsSFC.CODI_RETORN_ERROR_ENTRADA);
				retorn.setDescRetorn("Error al validar el document XML");
			}
		}catch(Exception e){
			LogUtil.error(SFCOsbEJBBean.class, "Error inesperat, fallada de l'aplicació:");
			LogUtil.error(SFCOsbEJBBean.class, e);
			retorn.setCodiRetorn("-500");
			retorn.setDescRetorn("S'ha produït un error inesperat");
		
		}
		LogUtil.info(this, " --> sfcEsborrarSFC fi:" + Utils.getDate());
		return response;
	}
	
	/**
	 * Gets the enviament bo.
	 *
	 * @return the enviament bo
	 */
	public EnviamentBO getEnviamentBO() {
		return enviamentBO;
	}

	/**
	 * Sets the enviament bo.
	 *
	 * @param enviamentBO the new enviament bo
	 */
	public void setEnviamentBO(EnviamentBO enviamentBO) {
		// Replaces the instance that onEjbCreate took from the bean factory; every operation,
		// including the audit in sfcObtenirPEE, uses whichever instance is set here.
		this.enviamentBO = enviamentBO;
	}

	/**
	 * Gets the enviament helper.
	 *
	 * @return the enviament helper
	 */
	public EnviamentHelper getEnviamentHelper() {
		return enviamentHelper;
	}

	/**
	 * Sets the enviament helper.
	 *
	 * @param enviamentHelper the new enviament helper
	 */
	public void setEnviamentHelper(EnviamentHelper enviamentHelper) {
		this.enviamentHelper = enviamentHelper;
	}
}
