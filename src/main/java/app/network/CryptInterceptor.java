/*
 * Wraps each OkHttp call so request bodies leave encrypted then gzipped, and responses come back
 * gunzipped then decrypted. intercept adds a fixed domain header, rewrites any body as a POST of
 * the transformed bytes, and proceeds once. If reading, gunzipping or decrypting the reply throws,
 * it proceeds again with the same rewritten request and returns that second response
 * untransformed. Requests without a body keep their method and only gain the header.
 */
package app.network;

import com.crypt.CryptUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public final class CryptInterceptor implements Interceptor {

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();
        builder.addHeader("domain", "api.app-host.example");
        if (request.body() != null) {
            final Buffer buff = new Buffer();
            request.body().writeTo(buff);

            //encrypt data
            final byte[] encrypted = CryptUtils.encryptAESData(buff.readByteArray());
            final RequestBody.Companion companion = RequestBody.Companion;
            final MediaType contentType = request.body().contentType();

            //gzip
            byte[] compressed;
            // Only non-empty ciphertext is gzipped; closing the gzip stream before toByteArray
            // writes its trailer, without which the output would be cut short.
            if (encrypted != null && encrypted.length != 0) {
                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                final GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
                gzipOutput.write(encrypted);
                gzipOutput.close();
                compressed = output.toByteArray();
            } else {
                compressed = null;
            }
            final RequestBody encryptedBody = companion.create(compressed, contentType);
            // The verb becomes POST whatever it was, since any request with a body is replaced by
            // the transformed one.
            builder.method("POST", encryptedBody);
        }
        final Request newRequest = builder.build();

        final Response response;
        byte[] responseBytes;
        try {
            response = chain.proceed(newRequest);
            final ResponseBody responseBody = response.body();
            // bytes() reads the whole body into memory and consumes it, which is why the decrypted
            // body must later be rebuilt from an array.
            responseBytes = responseBody.bytes();
        } catch (final Exception e) {
            // Any failure here, including a network error, leads to one more attempt whose
            // exceptions go to the caller.
            return chain.proceed(newRequest);
        }

        //un gzip
        if (responseBytes != null) {
            try {
                // An empty reply skips gunzip and goes straight to decryption as zero bytes.
                if (responseBytes.length != 0) {
                    final ByteArrayOutputStream output = new ByteArrayOutputStream();
                    final ByteArrayInputStream input = new ByteArrayInputStream(responseBytes);
                    final GZIPInputStream gzipInput = new GZIPInputStream(input);
                    // Decompression reads in 20480-byte chunks until read returns -1; input that
                    // is not valid gzip throws and leads to a resend.
                    final byte[] chunk = new byte[20480];
                    while (true) {
                        final int read = gzipInput.read(chunk);
                        if (read < 0) {
                            break;
                        }
                        output.write(chunk, 0, read);
                    }
                    gzipInput.close();
                    responseBytes = output.toByteArray();
                }
            } catch (final Exception e) {
                return chain.proceed(newRequest);
            }
        }

        try {
            //un encrypt data
            final byte[] decrypted = CryptUtils.decryptAESData(responseBytes);
            final ResponseBody.Companion bodyCompanion = ResponseBody.Companion;
            // The plaintext body keeps the content type of the received body.
            final MediaType contentType = response.body().contentType();
            final ResponseBody decryptedBody = bodyCompanion.create(decrypted, contentType);

            //copy the response with the decrypted body
            // The builder makes OkHttp's checks (code, request, protocol, message). A failure lands
            // in the empty catch below and leads to a resend.
            return response.newBuilder().body(decryptedBody).build();
        } catch (final Exception ignore) {
        }

        return chain.proceed(newRequest);
    }

}
