/*
 * Lists the RCS specification versions whose compliance rules can be applied.
 */
package com.sec.ims.common.internal.modules.caps.decision.rcsspec;

public enum RcsSpecification {

    RCSe_1_2_2, RCS_5_1

}
