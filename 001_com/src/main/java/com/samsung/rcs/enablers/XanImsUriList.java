/*
 * Singly linked list of XanImsUri nodes, where toString recursively joins each element's text with
 * ", ".
 */
package com.samsung.rcs.enablers;

/**
 * A linked list of XanImsUri.
 *
 */
public class XanImsUriList {
    public  XanImsUri          element;
    public  XanImsUriList      next;

    public XanImsUriList(XanImsUri imsUri, XanImsUriList next) {
        element = imsUri;
        this.next = next;
    }
    
    @Override
    public String toString() {
        // element must be non-null. Nodes A then B print "A, B", and recursion depth grows with
        // list length.
        String s = element.toString();
        if(next != null) {
            s = s.concat(", ").concat(next.toString());
        }
        return s;
    }

}
