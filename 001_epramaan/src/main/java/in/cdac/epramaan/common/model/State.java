package in.cdac.epramaan.common.model;

import java.io.Serializable;

/**
 * The state of an Address. Serializable, as Address is.
 */
public class State implements Serializable {
	private static final long serialVersionUID = 1L;
}
