/* Stand-in for the maker's framework enum com.lantalio.atomenv.DeployType: the kind of build (system property sight.deployType). */
package com.lantalio.atomenv;

public enum DeployType {
    RELEASE, BETA, DEV, OPS
}
