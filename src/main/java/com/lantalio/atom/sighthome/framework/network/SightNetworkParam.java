/*
 * Request parameters that also carry start and end times for timing.
 */
package com.lantalio.atom.sighthome.framework.network;

import com.lantalio.patch.task.NetworkParam;

class SightNetworkParam extends NetworkParam
{
    public long startTime;
    public long endTime;
}
