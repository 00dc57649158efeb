package net.gencat.justicia.logging.ejb;

/**
 * Stand-in for the outside library's session bean base: Spring's does the work.
 */
public abstract class AbstractStatelessSessionBean extends org.springframework.ejb.support.AbstractStatelessSessionBean {
}
