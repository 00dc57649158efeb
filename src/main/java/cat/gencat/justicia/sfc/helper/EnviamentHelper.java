/*
 * Translates between the XMLBeans documents of the SFC web service and the DTOs the business
 * objects use. Request documents are read into DTOs, with credentials turned into an Sfctbusuaris
 * holding application and password; result DTOs are written into fresh response documents whose
 * root gets code and description through retorn. The class keeps no state, and private helpers
 * convert parties and move between Calendar and Date.
 */
package cat.gencat.justicia.sfc.helper;

import cat.gencat.justicia.sfc.dto.*;
import cat.gencat.justicia.sfc.dto.DadesPersona;
import cat.gencat.justicia.sfc.model.Sfctbusuaris;
import cat.gencat.justicia.sfc.model.xmlbeans.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Copies the XMLBeans documents of the web services into DTOs and back.
 */
public class EnviamentHelper {

	/**
	 * Each ...ToXml method starts from an empty document, adds its root element, fills code and
	 * description, then appends any extra results.
	 */
	public ValidarCredencialsRetornDocument dtoValidarCredencialsRetornToXml(ValidarCredencialsRetornDTO dto) {
		ValidarCredencialsRetornDocument doc = ValidarCredencialsRetornDocument.Factory.newInstance();
		retorn(dto.getCodiRetorn(), dto.getDescRetorn(), doc.addNewValidarCredencialsRetorn());
		return doc;
	}

	public ActualitzarEstatsRetornDocument dtoActualitzarEstatsRetornToXml(ActualitzarEstatsRetornDTO dto) {
		ActualitzarEstatsRetornDocument doc = ActualitzarEstatsRetornDocument.Factory.newInstance();
		retorn(dto.getCodiRetorn(), dto.getDescRetorn(), doc.addNewActualitzarEstatsRetorn());
		return doc;
	}

	/**
	 * A null list, as left by a credentials failure, adds nothing; otherwise one IdEnviamentErroni
	 * per entry, in list order.
	 */
	public EnviarSFCRetornDocument dtoEnviarSFCRetornToXml(EnviarSFCRetornDTO dto) {
		EnviarSFCRetornDocument doc = EnviarSFCRetornDocument.Factory.newInstance();
		EnviarSFCRetornDocument.EnviarSFCRetorn xml = doc.addNewEnviarSFCRetorn();
		retorn(dto.getCodiRetorn(), dto.getDescRetorn(), xml);
		if (dto.getLlistaEnviamentsErronis() != null) {
			for (DadesEnvErronis erroni : dto.getLlistaEnviamentsErronis()) {
				xml.addIdEnviamentErroni(erroni.getIdEnviament());
			}
		}
		return doc;
	}

	public ObtenirEstatsRetornDocument dtoObtenirEstatsRetornToXml(ObtenirEstatsRetornDTO dto) {
		ObtenirEstatsRetornDocument doc = ObtenirEstatsRetornDocument.Factory.newInstance();
		ObtenirEstatsRetornDocument.ObtenirEstatsRetorn xml = doc.addNewObtenirEstatsRetorn();
		retorn(dto.getCodiRetorn(), dto.getDescRetorn(), xml);
		if (dto.getEstats() != null) {
			for (EstatDTO estat : dto.getEstats()) {
				DadesEstat dades = xml.addNewEstat();
				dades.setAplicacio(estat.getAplicacio());
				dades.setIdEnviament(estat.getIdEnviament());
				dades.setEstat(estat.getEstat());
				// calendar has no null check, so each EstatDTO here must carry a dataEstat or
				// Calendar.setTime throws.
				dades.setDataEstat(calendar(estat.getDataEstat()));
				// Pee is optional; ESTAT_MAPPER never fills it, so the state queries give Estat
				// elements without Pee.
				if (estat.getPee() != null) {
					dades.setPee(estat.getPee());
				}
			}
		}
		return doc;
	}

	public ObtenirPEERetornDocument dtoObtenirPEERetornToXml(ObtenirPEERetornDTO dto) {
		ObtenirPEERetornDocument doc = ObtenirPEERetornDocument.Factory.newInstance();
		ObtenirPEERetornDocument.ObtenirPEERetorn xml = doc.addNewObtenirPEERetorn();
		retorn(dto.getCodiRetorn(), dto.getDescRetorn(), xml);
		// With no PEE, whether the envío is missing or its PEE is not yet there, the element is
		// left out and only the code tells which.
		if (dto.getPee() != null) {
			xml.setPee(dto.getPee());
		}
		return doc;
	}

	public Sfctbusuaris xmlValidarCredencialsToDTO(ValidarCredencialsDocument doc) {
		return credencials(doc.getValidarCredencials().getCredencials());
	}

	/**
	 * Each Enviament element becomes one EnviamentDTO in document order, and none gives an empty
	 * list rather than null. A missing IdEnviamentApp stays null and missing parties become null
	 * through persona, which validarEnviarSFC later reports.
	 */
	public EnviarSFCDTO xmlEnviarSFCToDTO(EnviarSFCDocument doc) {
		EnviarSFCDTO dto = new EnviarSFCDTO();
		dto.setCredencials(credencials(doc.getEnviarSFC().getCredencials()));
		List<EnviamentDTO> enviaments = new ArrayList<EnviamentDTO>();
		for (EnviarSFCDocument.EnviarSFC.Enviament xml : doc.getEnviarSFC().getEnviamentArray()) {
			EnviamentDTO enviament = new EnviamentDTO();
			enviament.setIdEnviamentApp(xml.getIdEnviamentApp());
			enviament.setRemitent(persona(xml.getRemitent()));
			enviament.setDestinatari(persona(xml.getDestinatari()));
			enviaments.add(enviament);
		}
		dto.setEnviaments(enviaments);
		return dto;
	}

	public ObtenirEstatsDTO xmlObtenirEstatsToDTO(ObtenirEstatsDocument doc) {
		ObtenirEstatsDTO dto = new ObtenirEstatsDTO();
		dto.setCredencials(credencials(doc.getObtenirEstats().getCredencials()));
		// Arrays.asList is a fixed-size view over the array; copying it into an ArrayList gives an
		// independent, growable list.
		dto.setIdsEnviament(new ArrayList<String>(Arrays.asList(doc.getObtenirEstats().getIdEnviamentArray())));
		return dto;
	}

	public ObtenirCanviEstatsDTO xmlObtenirCanviEstatsToDTO(ObtenirCanvisEstatDocument doc) {
		ObtenirCanviEstatsDTO dto = new ObtenirCanviEstatsDTO();
		dto.setCredencials(credencials(doc.getObtenirCanvisEstat().getCredencials()));
		// date has no null check, so a request without DataInici throws here instead of giving a
		// DTO.
		dto.setDataInici(date(doc.getObtenirCanvisEstat().getDataInici()));
		return dto;
	}

	public ObtenirPEEDTO xmlObtenirPEEToDTO(ObtenirPEEDocument doc) {
		ObtenirPEEDTO dto = new ObtenirPEEDTO();
		dto.setCredencials(credencials(doc.getObtenirPEE().getCredencials()));
		dto.setIdEnviament(doc.getObtenirPEE().getIdEnviament());
		return dto;
	}

	public ActualitzarEstatsDTO xmlActualitzarEstatsToDTO(ActualitzarEstatsDocument doc) {
		ActualitzarEstatsDTO dto = new ActualitzarEstatsDTO();
		List<EstatDTO> estats = new ArrayList<EstatDTO>();
		// pee is copied even when absent, as null; actualitzarEstats then keeps the stored PEE
		// through COALESCE.
		for (DadesEstat xml : doc.getActualitzarEstats().getEstatArray()) {
			EstatDTO estat = new EstatDTO();
			estat.setAplicacio(xml.getAplicacio());
			estat.setIdEnviament(xml.getIdEnviament());
			estat.setEstat(xml.getEstat());
			estat.setDataEstat(date(xml.getDataEstat()));
			estat.setPee(xml.getPee());
			estats.add(estat);
		}
		dto.setEstats(estats);
		return dto;
	}

	/**
	 * Retorn is the common type of the response roots passed here, so one method fills code and
	 * description for all of them.
	 */
	private void retorn(String codiRetorn, String descRetorn, Retorn xml) {
		xml.setCodiRetorn(codiRetorn);
		xml.setDescRetorn(descRetorn);
	}

	/**
	 * Builds a detached Sfctbusuaris with only application and password; the BOs match it against
	 * SFCTBUSUARIS and use the application to scope their queries.
	 */
	private Sfctbusuaris credencials(Credencials xml) {
		Sfctbusuaris usuari = new Sfctbusuaris();
		usuari.setAplicacio(xml.getAplicacio());
		usuari.setPassword(xml.getPassword());
		return usuari;
	}

	/**
	 * The XMLBeans type shares the DTO's simple name, hence the qualified parameter; an absent
	 * party maps to null, not to an empty DadesPersona.
	 */
	private DadesPersona persona(cat.gencat.justicia.sfc.model.xmlbeans.DadesPersona xml) {
		if (xml == null) {
			return null;
		}
		DadesPersona persona = new DadesPersona();
		persona.setNom(xml.getNom());
		persona.setDireccio(xml.getDireccio());
		return persona;
	}

	/**
	 * Keeps the instant; the zone is the JVM default one that Calendar.getInstance picks.
	 */
	private Calendar calendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	private Date date(Calendar calendar) {
		return calendar.getTime();
	}
}
