/*
 * Response model for an order-link call; its nested data object holds successId, a list of string
 * ids that the response marks as successful.
 */
package com.lantalio.atom.sighthome.model.response;

import com.lantalio.atom.sighthome.model.base.SightBaseResult;

import java.util.List;

public class SightOrderLinkResult extends SightBaseResult {

	private static final long serialVersionUID = 1L;
	public SightOrderLinkData data;

	public static class SightOrderLinkData extends SightBaseData {

		private static final long serialVersionUID = 1L;
		public List<String> successId;
	}

}
