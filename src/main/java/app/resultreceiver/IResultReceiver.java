/*
 * Binder plumbing for a one-way result callback under a fixed interface descriptor. asInterface
 * returns the local stub when caller and receiver share a process and wraps a remote binder in
 * Proxy otherwise. onTransact unpacks an incoming call into a result code plus an optional Bundle
 * and hands both to the owning receiver, either posted to its Handler or called directly.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    public static abstract class Stub extends Binder implements IResultReceiver {
        
        public Stub()
        {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object for same-process callers.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // A local hit skips parceling entirely; any other binder is treated as remote and only
            // wrapped, not queried further.
            if(local != null && (local instanceof IResultReceiver))
                return (IResultReceiver)local;
            else
                return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // Only FIRST_CALL_TRANSACTION reaches the unpacking below, after enforceInterface
            // checks that the caller wrote the same descriptor; other unknown codes go to Binder's
            // default handling.
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            case INTERFACE_TRANSACTION:
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;

            case FIRST_CALL_TRANSACTION:
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                break;
            }
            int resultCode = data.readInt();
            Bundle bundle;
            // The int before the Bundle marks its presence: 0 means the sender wrote null. For
            // example, data [5, 0] yields resultCode 5 and a null bundle.
            if(data.readInt() != 0)
                bundle = Bundle.CREATOR.createFromParcel(data);
            else
                bundle = null;
            // Deliver on the receiver's handler when it has one, otherwise right away
            ReceiverBase receiver = ((ReceiverBase.ReceiverStub)this).outer;
            // The cast on the previous line requires the concrete stub to be a
            // ReceiverBase.ReceiverStub. Without a handler, the callback runs on the binder thread
            // that delivered the call.
            Handler handler = receiver.handler;
            if(handler != null)
            {
                handler.post(receiver.new ResultRunnable(resultCode, bundle));
            }
            else
            {
                receiver.onReceiveResult(resultCode, bundle);
            }
            // Returning true marks the call handled; no reply data is written.
            return true;
        }

        public static class Proxy
            implements IResultReceiver {

            public IBinder asBinder() {
                return remote;
            }

            public IBinder remote;

            public Proxy(IBinder binder)
            {
                remote = binder;
            }
        }

    }
}
