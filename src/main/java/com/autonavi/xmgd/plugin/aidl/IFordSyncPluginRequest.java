package com.autonavi.xmgd.plugin.aidl;

/**
 * Requests of the in-car sync plugin to the navigator (bound through PluginService with this
 * interface's name as the action). The int results are ResultCode ordinals; answers come back
 * through the IFordSyncPluginResponse given to setOnResponse.
 */
public interface IFordSyncPluginRequest extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest {
		private static final java.lang.String DESCRIPTOR = "com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IFordSyncPluginRequest interface, generating a proxy if needed.
		 */
		public static com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest))) {
				return ((com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest) iin);
			}
			return new com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest.Stub.Proxy(obj);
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
			case TRANSACTION_queryCallCenterParams: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.queryCallCenterParams();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_requestEnterNavigator: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestEnterNavigator();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestFavorite: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestFavorite();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestFinishNavi: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestFinishNavi();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestGuideInfo: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestGuideInfo();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestHistory: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestHistory();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestLockNavi: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestLockNavi();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestUnLockNavi: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestUnLockNavi();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestNaviStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviToCompany: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _result = this.requestNaviToCompany(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviToHome: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _result = this.requestNaviToHome(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviToDest: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				int _arg3;
				_arg3 = data.readInt();
				int _arg4;
				_arg4 = data.readInt();
				int _result = this.requestNaviToDest(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestPlayTTS: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _result = this.requestPlayTTS(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestSearch: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _result = this.requestSearch(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setOnResponse: {
				data.enforceInterface(DESCRIPTOR);
				com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse _arg0;
				_arg0 = com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse.Stub.asInterface(data.readStrongBinder());
				int _result = this.setOnResponse(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest {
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
			public java.lang.String queryCallCenterParams() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_queryCallCenterParams, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestEnterNavigator() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestEnterNavigator, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestFavorite() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestFavorite, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestFinishNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestFinishNavi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestGuideInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestGuideInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestHistory() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestHistory, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestLockNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestLockNavi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestUnLockNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestUnLockNavi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviStatus() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestNaviStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviToCompany(int isSearchNow) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(isSearchNow);
					mRemote.transact(Stub.TRANSACTION_requestNaviToCompany, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviToHome(int isSearchNow) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(isSearchNow);
					mRemote.transact(Stub.TRANSACTION_requestNaviToHome, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviToDest(java.lang.String destName, int routeMode, int coordMode, int lon, int lat) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(destName);
					_data.writeInt(routeMode);
					_data.writeInt(coordMode);
					_data.writeInt(lon);
					_data.writeInt(lat);
					mRemote.transact(Stub.TRANSACTION_requestNaviToDest, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestPlayTTS(java.lang.String ttsContent) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(ttsContent);
					mRemote.transact(Stub.TRANSACTION_requestPlayTTS, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestSearch(java.lang.String key) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					mRemote.transact(Stub.TRANSACTION_requestSearch, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int setOnResponse(com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse response) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((response != null)) ? (response.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_setOnResponse, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}

		static final int TRANSACTION_queryCallCenterParams = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_requestEnterNavigator = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_requestFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_requestFinishNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_requestGuideInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_requestHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_requestLockNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_requestUnLockNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_requestNaviStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_requestNaviToCompany = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_requestNaviToHome = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_requestNaviToDest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_requestPlayTTS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_requestSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_setOnResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
	}

	public java.lang.String queryCallCenterParams() throws android.os.RemoteException;

	public int requestEnterNavigator() throws android.os.RemoteException;

	public int requestFavorite() throws android.os.RemoteException;

	public int requestFinishNavi() throws android.os.RemoteException;

	public int requestGuideInfo() throws android.os.RemoteException;

	public int requestHistory() throws android.os.RemoteException;

	public int requestLockNavi() throws android.os.RemoteException;

	public int requestUnLockNavi() throws android.os.RemoteException;

	public int requestNaviStatus() throws android.os.RemoteException;

	public int requestNaviToCompany(int isSearchNow) throws android.os.RemoteException;

	public int requestNaviToHome(int isSearchNow) throws android.os.RemoteException;

	public int requestNaviToDest(java.lang.String destName, int routeMode, int coordMode, int lon, int lat) throws android.os.RemoteException;

	public int requestPlayTTS(java.lang.String ttsContent) throws android.os.RemoteException;

	public int requestSearch(java.lang.String key) throws android.os.RemoteException;

	public int setOnResponse(com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse response) throws android.os.RemoteException;

}
