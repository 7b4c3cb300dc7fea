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
            // The descriptor must match the one written and enforced in onTransact, or incoming
            // calls are rejected.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder ibinder)
        {
            // A null binder yields null rather than a Proxy, so callers must check.
            if(ibinder == null)
                return null;
            // A same-process binder returns the local object directly, so calls skip parceling; a
            // remote one gets wrapped in a Proxy.
            IInterface iinterface = ibinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if(iinterface != null && (iinterface instanceof IResultReceiver))
                return (IResultReceiver)iinterface;
            else
                return new Proxy(ibinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Transaction 1 delivers a result; any other code except the descriptor query goes to the
         * base Binder.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            switch(i)
            {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            // This code is the binder interface-descriptor query; the reply is only the descriptor
            // string, with no interface check.
            case 1598968902: 
                parcel1.writeString("android.support.v4.os.IResultReceiver");
                return true;

            case 1: // '\001'
                parcel.enforceInterface("android.support.v4.os.IResultReceiver");
                break;
            }
            // Reads in the order the caller wrote them: result code, then a presence flag where 0
            // means a null bundle.
            int k = parcel.readInt();
            Bundle bundle;
            if(parcel.readInt() != 0)
                bundle = Bundle.CREATOR.createFromParcel(parcel);
            else
                bundle = null;
            // Deliver on the receiver's handler when it has one, otherwise right away
            ReceiverBase receiverbase = ((ReceiverBase.ReceiverStub)this).outer;
            // Delivery runs on that handler's thread when one is set; otherwise the result runs
            // synchronously on the binder thread that received the call.
            Handler handler = receiverbase.handler;
            if(handler != null)
            {
                handler.post(receiverbase.new ResultRunnable(k, bundle));
            }
            else
            {
                receiverbase.onReceiveResult(k, bundle);
            }
            return true;
        }

        public static class Proxy
            implements IResultReceiver {

            public IBinder asBinder() {
                return remote;
            }

            public IBinder remote;

            public Proxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }

    }
}
