/*
 * Wraps a XanImsUri and defines equality and hashing by its uri string alone.
 */
package com.samsung.rcs.enablers;

public class XdmContactInfo {
    public XanImsUri contactUri;
    
    public XdmContactInfo(XanImsUri contactUri) {
        this.contactUri = contactUri;
    }
    
    public XdmContactInfo() {
        this.contactUri = new XanImsUri();
    }
    
    @Override
    public int hashCode(){
        // Requires contactUri and its uri to be non-null, since this calls hashCode on the string.
        return contactUri.uri.hashCode();
    }
    
    @Override
    public boolean equals(Object object)
    {
        if(this == object) {
            return true;
        }
        
        // Comparing exact classes means an instance is never equal to a subclass instance.
        if(object == null || object.getClass() != this.getClass()) {
            return false;
        }
        XdmContactInfo rhs = (XdmContactInfo) object;
        boolean result = this.contactUri.uri.equals(rhs.contactUri.uri);
        return result;
    }
}
