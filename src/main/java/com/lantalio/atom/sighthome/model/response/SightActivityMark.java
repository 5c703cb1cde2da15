/*
 * Serializable pairing of a label with an int type. Ticket keeps a list of these. The no-arg
 * constructor leaves label null and type 0.
 */
package com.lantalio.atom.sighthome.model.response;

import java.io.Serializable;

public class SightActivityMark implements Serializable {
    private static final long serialVersionUID = 1L;
	
	public String label;
	public int type;
	
	public SightActivityMark() {
	}

    public SightActivityMark(String label, int type) {
        super();
        this.label = label;
        this.type = type;
    }
}
