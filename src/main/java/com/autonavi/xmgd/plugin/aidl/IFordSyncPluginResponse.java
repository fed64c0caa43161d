package com.autonavi.xmgd.plugin.aidl;

/**
 * Answers of the navigator to the in-car sync plugin's requests (JSON texts), and its exit.
 */
public interface IFordSyncPluginResponse extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse {
		private static final java.lang.String DESCRIPTOR = "com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IFordSyncPluginResponse interface, generating a proxy if needed.
		 */
		public static com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse))) {
				return ((com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse) iin);
			}
			return new com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_notifyExitNavigator: {
				data.enforceInterface(DESCRIPTOR);
				this.notifyExitNavigator();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseCompany: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseCompany(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseFavorite: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseFavorite(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseFinishNavi: {
				data.enforceInterface(DESCRIPTOR);
				this.onResponseFinishNavi();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseGuideInfo: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseGuideInfo(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseHistory: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseHistory(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseHome: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseHome(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseNaviStatus: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				boolean _arg1;
				_arg1 = (0 != data.readInt());
				this.onResponseNaviStatus(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseNaviTo: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				this.onResponseNaviTo(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseSearch: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseSearch(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void notifyExitNavigator() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_notifyExitNavigator, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseCompany(java.lang.String result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(result);
					mRemote.transact(Stub.TRANSACTION_onResponseCompany, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseFavorite(java.lang.String result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(result);
					mRemote.transact(Stub.TRANSACTION_onResponseFavorite, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseFinishNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onResponseFinishNavi, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseGuideInfo(java.lang.String result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(result);
					mRemote.transact(Stub.TRANSACTION_onResponseGuideInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseHistory(java.lang.String result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(result);
					mRemote.transact(Stub.TRANSACTION_onResponseHistory, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseHome(java.lang.String result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(result);
					mRemote.transact(Stub.TRANSACTION_onResponseHome, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseNaviStatus(boolean isNavi, boolean isGuide) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((isNavi) ? (1) : (0)));
					_data.writeInt(((isGuide) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_onResponseNaviStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseNaviTo(boolean success) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((success) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_onResponseNaviTo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseSearch(java.lang.String result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(result);
					mRemote.transact(Stub.TRANSACTION_onResponseSearch, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

		static final int TRANSACTION_notifyExitNavigator = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onResponseCompany = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onResponseFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onResponseFinishNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onResponseGuideInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_onResponseHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_onResponseHome = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_onResponseNaviStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_onResponseNaviTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_onResponseSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
	}

	public void notifyExitNavigator() throws android.os.RemoteException;

	public void onResponseCompany(java.lang.String result) throws android.os.RemoteException;

	public void onResponseFavorite(java.lang.String result) throws android.os.RemoteException;

	public void onResponseFinishNavi() throws android.os.RemoteException;

	public void onResponseGuideInfo(java.lang.String result) throws android.os.RemoteException;

	public void onResponseHistory(java.lang.String result) throws android.os.RemoteException;

	public void onResponseHome(java.lang.String result) throws android.os.RemoteException;

	public void onResponseNaviStatus(boolean isNavi, boolean isGuide) throws android.os.RemoteException;

	public void onResponseNaviTo(boolean success) throws android.os.RemoteException;

	public void onResponseSearch(java.lang.String result) throws android.os.RemoteException;

}
