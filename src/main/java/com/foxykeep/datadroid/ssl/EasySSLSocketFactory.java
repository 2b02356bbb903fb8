/*
 * Gives Apache HttpClient TLS sockets that trust exactly the certificates in a key store read from
 * a raw resource. The trust material is loaded once, in the constructor, into one SSLContext.
 * createSocket and connectSocket build direct connections with it. The four-argument createSocket
 * lays TLS over a socket that is already connected. Connect and read timeouts come from the
 * HttpParams passed to each connection.
 */
package com.foxykeep.datadroid.ssl;

import android.content.Context;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL socket factory that trusts the certificates of a key store shipped as a raw resource,
 * for servers whose certificate is not signed by a known authority.
 */
public class EasySSLSocketFactory implements LayeredSocketFactory {

    /**
     * Built once and shared by every socket this factory makes.
     */
    private final SSLContext mSslContext;

    /**
     * @param context the context used to open the resource
     * @param keyStoreRawResId the raw resource holding the key store
     * @param password the password of the key store
     */
    public EasySSLSocketFactory(Context context, int keyStoreRawResId, String password) {
        // A wrong password, an unreadable resource or a missing algorithm all fail the
        // construction here, rather than at the first connection.
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = context.getResources().openRawResource(keyStoreRawResId);
            try {
                trusted.load(in, password == null ? null : password.toCharArray());
            } finally {
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            mSslContext = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is offered; trust comes only from the
            // loaded store.
            mSslContext.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the key store", e);
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return mSslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        // HttpClient may pass the socket it got from createSocket(); otherwise a fresh one is made
        // here.
        SSLSocket sslSock = (SSLSocket) (sock != null ? sock : createSocket());
        if (localAddress != null || localPort > 0) {
            // Binds only when a local address or port was asked for; a negative port is clamped to
            // 0, meaning any free port.
            sslSock.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        try {
            // A timeout of 0 from the params means the connect waits without limit.
            sslSock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        } catch (SocketTimeoutException e) {
            // Rethrown as the type HttpClient treats as a connect timeout, with the host and port
            // in the message.
            throw new ConnectTimeoutException("Connect to " + host + ":" + port + " timed out");
        }
        // The read timeout is applied only once the socket is connected.
        sslSock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        return sslSock;
    }

    @Override
    public boolean isSecure(Socket sock) {
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an existing connection, such as a proxy tunnel, in TLS; with autoClose, closing
        // the TLS socket also closes the one beneath.
        return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
