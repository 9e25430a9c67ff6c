/*
 * Builds internal incoming and outgoing transfers from three sources: a live engine session with
 * its chat id, a stored record, or a chat id with a file URI. It also wraps internal transfers in
 * the exposed business sessions. The creation methods can throw InstantiationException, which
 * callers such as the session assembler path must handle. The nested Events pair each internal
 * transfer with its exposed wrapper.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.sec.ims.common.external.business.ft.IAttachedFt;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.external.engine.ft.IFtIncomingSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.AttachedSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IncomingSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.OutgoingSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

import java.net.URI;

public interface ISessionFactory {

    IncomingFt createIncomingFt(IFtIncomingSession session, String chatId) throws InstantiationException;

    IncomingFt createIncomingFt(IFtSession ftSession) throws InstantiationException;

    OutgoingFt createOutgoingFt(IFtSession session) throws InstantiationException;

    OutgoingFt createOutgoingFt(String chatId, URI uri) throws InstantiationException;

    IncomingSession createIncomingFtExposed(IIncomingFt ft);

    /**
     * An attached session is built on an outgoing transfer, as is a plain outgoing one.
     */
    AttachedSession createAttachedFtExposed(IOutgoingFt ft);

    OutgoingSession createOutgoingFtExposed(IOutgoingFt ft);
    
    /**
     * The event constructors are package-private, so only code in this package can create these
     * events, while any holder can read both handles.
     */
    interface Events {
        class IncomingSessionCreated
                extends SessionCreated<IIncomingFt, com.sec.ims.common.external.business.ft.IIncomingFt> {

            IncomingSessionCreated(IIncomingFt internal, IncomingSession exposed) {
                super(internal, exposed);
            }
        }

        class OutgoingSessionCreated
                extends SessionCreated<IOutgoingFt, com.sec.ims.common.external.business.ft.IOutgoingFt> {

            OutgoingSessionCreated(IOutgoingFt internal, OutgoingSession exposed) {
                super(internal, exposed);
            }
        }

        class AttachedSessionCreated
                extends SessionCreated<IOutgoingFt, IAttachedFt> {

            AttachedSessionCreated(IOutgoingFt internal, AttachedSession exposed) {
                super(internal, exposed);
            }
        }
        
        /**
         * Common holder behind the three events. Both handles are final and set once, so an event
         * always reports the pair it was created with.
         */
        class SessionCreated<Internal extends IFtBase, Exposed extends IFileTransfer> {
            private final Internal internal;
            private final Exposed exposed;
            public SessionCreated(Internal internal, Exposed exposed) {
                this.internal = internal;
                this.exposed = exposed;
            }
            public Internal getInternalHandle() {
                return internal;
            }
            public Exposed getExposedHandle() {
                return exposed;
            }
        }
    }
}
