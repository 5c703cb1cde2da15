/*
 * Request parameter type with no fields of its own; it carries only what BaseCommonParam supplies.
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class SightIndependentAboutParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;

	public SightIndependentAboutParam() {

	}
}
