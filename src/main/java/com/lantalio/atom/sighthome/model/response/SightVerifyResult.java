/*
 * Response type that adds no fields to SightBaseResult.
 */
package com.lantalio.atom.sighthome.model.response;

import com.lantalio.atom.sighthome.model.base.SightBaseResult;

public class SightVerifyResult extends SightBaseResult {
}
