/*
 * Server-side Binder that decodes incoming transactions for IMyRemoteService and dispatches them
 * to the abstract getCounter that subclasses supply.
 */
package com.cm.launcher.server;

public abstract class RemoteServiceStub extends android.os.Binder
	implements com.cm.launcher.server.IMyRemoteService
{
    private static final java.lang.String DESCRIPTOR = "com.cm.launcher.server.IMyRemoteService";
    static final int TRANSACTION_getCounter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    
	public RemoteServiceStub()
    {
        // Registering under DESCRIPTOR lets a caller in the same process get this object back from
        // queryLocalInterface.
        this.attachInterface(this, DESCRIPTOR);
    }

	
	public android.os.IBinder asBinder()
    {
        return this;
    }

    @Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
        switch (code)
        {
            // The framework's descriptor query; replying with DESCRIPTOR lets a client check which
            // interface it reached.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getCounter:
            {
                // enforceInterface checks the interface token the caller wrote first and throws on
                // a mismatch before getCounter runs.
                data.enforceInterface(DESCRIPTOR);
                int result = this.getCounter();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
        }
        // Codes not handled above get Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
	
}
