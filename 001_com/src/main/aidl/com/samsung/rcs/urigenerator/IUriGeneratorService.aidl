// Bound interface of UriGeneratorService: turns a phone number into a tel URI.
package com.samsung.rcs.urigenerator;

interface IUriGeneratorService {
    String generateTelUri(String telNumber);
    String generateSipUri(String telNumber);
}
