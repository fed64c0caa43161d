/*
 * Supplies TLS sockets to Apache HttpClient's connection layer, as both a plain and a layered
 * socket factory. One SSLContext is built lazily with TrustManagerImpl and then reused for every
 * socket. connectSocket and the layered createSocket both run the browser-compatible host name
 * verifier on the socket before returning it. All instances are equal to one another.
 */
package com.autonavi.aps.amapapi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
    private SSLContext sslContext = null;

    private static SSLContext buildSslContext() {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            TrustManager trustManagerImpl = new TrustManagerImpl();
            TrustManager[] trustManagers = new TrustManager[]{trustManagerImpl};
            // Null key managers and a null random source make the context use the platform
            // defaults.
            context.init(null, trustManagers, null);
        } catch (Exception e) {
            // The field stays null after a failure, so getSslContext tries again on its next call.
            context = null;
        }
        return context;
    }

    /**
     * Synchronized so that concurrent first calls build the context only once.
     */
    private synchronized SSLContext getSslContext() {
        if (this.sslContext == null) {
            this.sslContext = buildSslContext();
        }
        return this.sslContext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket, or the cast throws.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // The socket is bound only when a local address or a positive port is asked for. A
        // negative port then becomes 0, so the system picks the port.
        if (localAddress != null || localPort > 0) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa =
                    new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        sslsock.connect(remoteAddr, connTimeout);
        // The read timeout is applied only after the connect, which uses the connection timeout.
        sslsock.setSoTimeout(soTimeout);
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        SSLContext sslContext = getSslContext();
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        SSLContext sslContext = getSslContext();
        // Layers TLS over an already connected socket. With autoClose, closing the TLS socket also
        // closes the underlying one.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
        return sslSocket;
    }


    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode depend only on the class, so any two instances are equal and share
        // a hash code.
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }


}
