// Interface of the device's SIM-authentication system service ("rcs.simauth"), as AuthSimManager calls it.
package com.samsung.authentication.simcard;

import com.samsung.authentication.simcard.ServiceAkaAuthenticationResult;

interface ISimCardAuthenticationService {
    ServiceAkaAuthenticationResult akaAuthentication(in byte[] rand, in byte[] autn);
}
