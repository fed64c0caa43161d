/*
 * Runs one HTTP GET or POST on the thread that calls run() and reports every outcome as a Message
 * on the handler of the HttpRequestManager it was built with. Which constructor is used fixes the
 * mode: the body-less one gives a GET, the others a POST. Each request calls prepareRequest on the
 * manager before opening the connection. It then reads the response in chunks, sending a progress
 * message per chunk, and finishes with one final result or error message. Each message carries
 * requestId as arg1 and tag as arg2, so the receiver can match it to its request.
 */
package com.autonavi.xmgd.http;

import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

class HttpRequestTask implements Runnable {
    /**
     * Target address. A string that URL cannot parse ends the task with message 5.
     */
    final private String url;
    /**
     * Sent back as arg1 of every message, so results from concurrent tasks can be told apart.
     */
    final private int requestId;
    /**
     * 1 selects doGet in run(). Any other value selects doPost. Only the first constructor sets 1.
     */
    final private int mode;
    /**
     * Supplies prepareRequest() and the handler that receives every message this task sends.
     */
    private HttpRequestManager service;
    /**
     * POST payload. Its length becomes the Content-Length header, so a null body fails in doPost
     * with a NullPointerException, which is reported as message 3.
     */
    private byte[] body = null;
    /**
     * Sent back as arg2 of every message.
     */
    final private int tag;
    /**
     * Only doPost reads this. When set, the response is decompressed as gzip before it is
     * buffered.
     */
    private boolean gzip = false;
    /**
     * Extra POST request properties. Keys and values are sent through toString(), so a null key or
     * value ends the request with message 3.
     */
    private HashMap headers;
    /**
     * Held in milliseconds. A value of zero or less leaves HttpURLConnection's own timeouts
     * untouched.
     */
    final private int timeout;

    /**
     * GET task. The timeout is given in seconds, for example 15 becomes 15000 ms.
     */
    HttpRequestTask(HttpRequestManager service, String url, int requestId, int tag, int timeout)
    {
        this.service = service;
        this.url = url;
        this.requestId = requestId;
        this.mode = 1;
        this.tag = tag;
        this.timeout = (timeout*1000);
    }

    /**
     * POST task with no extra headers and a plain (non-gzip) response.
     */
    HttpRequestTask(HttpRequestManager service, String url, byte[] body, int requestId, int tag, int timeout)
    {
        this.service = service;
        this.url = url;
        this.requestId = requestId;
        this.mode = 2;
        this.body = body;
        this.tag = tag;
        this.timeout = (timeout*1000);
    }

    /**
     * POST task that also sends each entry of headers as a request property.
     */
    HttpRequestTask(HttpRequestManager service, String url, byte[] body, int requestId, int tag, int timeout, HashMap headers)
    {
        this.service = service;
        this.url = url;
        this.requestId = requestId;
        this.mode = 2;
        this.body = body;
        this.tag = tag;
        this.timeout = (timeout*1000);
        this.headers = headers;
    }

    /**
     * Full POST form. It adds gzip decoding of the response body.
     */
    HttpRequestTask(HttpRequestManager service, String url, byte[] body, int requestId, int tag, int timeout, HashMap headers, boolean gzip)
    {
        this.service = service;
        this.url = url;
        this.requestId = requestId;
        this.mode = 2;
        this.body = body;
        this.tag = tag;
        this.timeout = (timeout*1000);
        this.headers = headers;
        this.gzip = gzip;
    }

    /**
     * Performs a GET request and reports through the service handler.
     * Message codes: 1 finished, 2 progress, 3 error, 4 timeout, 5 malformed URL,
     * 6 protocol error, 7 connection error, 8 finished after interruption.
     */

    private void doGet() {
        URL u;
        HttpURLConnection uc = null;
        try {
            this.service.prepareRequest();
            u = new URL(url);
            uc = (HttpURLConnection) u.openConnection();
            uc.setDoInput(true);
            if (timeout > 0) {
                uc.setReadTimeout(timeout);
                uc.setConnectTimeout(timeout);
            }
            uc.connect();

            // The status code is not checked. Calling getResponseCode forces the request to
            // complete before the body is read. An error status then surfaces from getInputStream
            // as an IOException, which is reported as message 7.
            uc.getResponseCode();

            InputStream is = uc.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            ByteArrayBuffer baf = new ByteArrayBuffer(1024);

            // Reads 1024 bytes at most per chunk, so each chunk produces one progress message with
            // the running total. For example, a 2500-byte body gives totals 1024, 2048 and 2500.
            byte[] buf = new byte[0x400];
            boolean interupted = false;
            Message msg;
            int total = 0;
            int len = 0;

            try {
                while ((len = bis.read(buf)) > 0) {
                    // Thread.interrupted() also clears the flag. It is checked after a read
                    // succeeds, so the chunk just read is dropped and total counts only the bytes
                    // buffered before the interrupt.
                    if (Thread.interrupted()) {
                        if (Tool.LOG) {
                            Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
                        }
                        interupted = true;
                        break;
                    }
                    total += len;
                    baf.append(buf, 0, len);

                    msg = service.handler.obtainMessage(2,
                            requestId, tag, Integer.valueOf(total));
                    service.handler.sendMessage(msg);
                }
            }
            catch (Exception e) {
                // A read failure is reported here, and nothing else is reported.
                msg = service.handler.obtainMessage(3,
                        requestId, tag, e);
                // A timeout while reading lands here rather than in the outer
                // SocketTimeoutException handler, so it is reported as 3, not 4. The finally block
                // still disconnects.
                service.handler.sendMessage(msg);
                return;
            }

            bis.close();

            // buffer() exposes the whole backing array, which can be longer than the data. total
            // tells the response how many bytes are valid.
            HttpResponse2 result = new HttpResponse2(service, baf.buffer(), total);
            if (interupted) {
                msg = service.handler.obtainMessage(8,
                        requestId, tag, result);
                service.handler.sendMessage(msg);
            } else {
                msg = service.handler.obtainMessage(1,
                        requestId, tag, result);
                service.handler.sendMessage(msg);
            }
            return;
        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();

            Message msg = service.handler.obtainMessage(4,
                    requestId, tag, e);
            service.handler.sendMessage(msg);
            return;//error
        } catch (MalformedURLException e) {
            Message msg = service.handler.obtainMessage(5,
                    requestId, tag, e);
            service.handler.sendMessage(msg);

            return;//error
        } catch (ProtocolException e) {
            Message msg = service.handler.obtainMessage(6,
                    requestId, tag, e);
            service.handler.sendMessage(msg);

            return;//error
        } catch (IOException e) {
            Message msg = service.handler.obtainMessage(7,
                        requestId, tag, e);
            service.handler.sendMessage(msg);
            return;//error
        } catch (Exception e) {
            Message msg = service.handler.obtainMessage(3,
                    requestId, tag, e);
            service.handler.sendMessage(msg);
            return;//error
        } finally {
            if (uc != null) {
                uc.disconnect();
            }
        }
    }

    /**
     * Sends body with POST and reports the response as GBK-encoded bytes. Message codes and the
     * read loop follow doGet, except that the chunk size is 2048 bytes and the stream can be
     * gzip-decoded first.
     */
    private void doPost() {
        URL u;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        HttpURLConnection uc = null;
        try {
            this.service.prepareRequest();
            u = new URL(url);
            uc = (HttpURLConnection) u.openConnection();
            uc.setDoInput(true);
            uc.setDoOutput(true);
            uc.setRequestMethod("POST");
            uc.setRequestProperty("Content-Length", Integer.toString(body.length));
            // Headers and timeouts are set before getOutputStream, because that call opens the
            // connection and request properties cannot be changed afterwards.
            if (headers != null) {
                Set<Map.Entry<Object, Object>> set = headers.entrySet();
                for (Map.Entry<Object, Object> entry : set) {
                    uc.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }
            if (timeout > 0) {
                uc.setReadTimeout(timeout);
                uc.setConnectTimeout(timeout);
            }
            os = uc.getOutputStream();
            bos = new BufferedOutputStream(os);
            uc.connect();

            // The flush pushes the buffered body out before the response is requested. Without it,
            // part of the body could still be sitting in the BufferedOutputStream.
            bos.write(body);
            bos.flush();

            uc.getResponseCode();
            InputStream is = uc.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);//获得服务器传来的数据流
            ByteArrayBuffer baf = new ByteArrayBuffer(1024);
            byte[] buf = new byte[2 * 0x400];
            boolean interupted = false;
            Message msg;
            int total = 0;
            int len = 0;

            if (gzip) {
                // With gzip, total and the progress messages count decompressed bytes, not bytes
                // received from the network.
                GZIPInputStream gzipStream = new GZIPInputStream(bis);
                try {
                    while ((len = gzipStream.read(buf)) > 0) {
                        if (Thread.interrupted()) {
                            if (Tool.LOG) {
                                Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
                            }
                            interupted = true;
                            break;
                        }
                        total += len;
                        baf.append(buf, 0, len);

                        msg = service.handler.obtainMessage(2,
                                requestId, tag, Integer.valueOf(total));
                        service.handler.sendMessage(msg);
                    }
                }
                catch (Exception e) {
                    msg = service.handler.obtainMessage(3,
                            requestId, tag, e);
                    service.handler.sendMessage(msg);
                    return;
                }
                gzipStream.close();
            } else {
                try {
                    /*
					 * 从这个Stream里面获取数据
					 */
                    while ((len = bis.read(buf)) > 0) {
                        if (Thread.interrupted()) {
                            if (Tool.LOG) {
                                Tool.LOG_I("autonavi70_hmi", "[HTTPService] wa, interrupted!");
                            }
                            interupted = true;
                            break;
                        }
                        total += len;
                        baf.append(buf, 0, len);

                        msg = service.handler.obtainMessage(2,
                                requestId, tag, Integer.valueOf(total));
                        service.handler.sendMessage(msg);
                    }
                }
                catch (Exception e) {
                    if (Tool.LOG) {
                        Tool.LOG_I("autonavi70_hmi", "[HTTPService] " + e.toString());
                    }
                    msg = service.handler.obtainMessage(3,
                            requestId, tag, e);
                    service.handler.sendMessage(msg);
                    return;
                }
            }

            bis.close();

            // The body is decoded as UTF-8 first. If Tool.isGBK judges that text to be GBK, it is
            // decoded again from the same raw bytes as GBK.
            String tempstr = new String(baf.buffer(), 0, baf.length(), "UTF-8");
            HttpResponse2 result = null;
            // An empty body leaves result null, and the null is still delivered with message 1 or
            // 8.
            if (tempstr.length() > 0) {
                if (Tool.isGBK(tempstr)) {
                    tempstr = new String(baf.buffer(), 0, baf.length(), "GBK");
                }
                if (Tool.LOG) {
                    Tool.LOG_I("autonavi70_hmi", "[HTTPService] responseStr = " + tempstr.replaceAll("\n", "").trim());
                }
                // Whatever the source encoding, the delivered bytes are GBK, so their length can
                // differ from total. For example, 中 takes 3 bytes in UTF-8 but 2 in GBK.
                byte[] gbkBytes = tempstr.getBytes("GBK");
                result = new HttpResponse2(service, gbkBytes, gbkBytes.length);
            }
            if (interupted) {
                msg = service.handler.obtainMessage(8,
                        requestId, tag, result);
                service.handler.sendMessage(msg);
            } else {
                msg = service.handler.obtainMessage(1,
                        requestId, tag, result);
                service.handler.sendMessage(msg);
            }
            return;
        } catch (SocketTimeoutException e) {
            Message msg = service.handler.obtainMessage(4,
                    requestId, tag, e);
            service.handler.sendMessage(msg);
            return;//error
        } catch (MalformedURLException e) {
            Message msg = service.handler.obtainMessage(5,
                    requestId, tag, e);
            service.handler.sendMessage(msg);

            return;//error
        } catch (ProtocolException e) {
            Message msg = service.handler.obtainMessage(6,
                    requestId, tag, e);
            service.handler.sendMessage(msg);

            return;//error
        } catch (IOException e) {
            Message msg = service.handler.obtainMessage(7,
                    requestId, tag, e);
            service.handler.sendMessage(msg);

            return;//error
        } catch (Exception e) {
            Message msg = service.handler.obtainMessage(3,
                    requestId, tag, e);
            service.handler.sendMessage(msg);

            return;//error
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (uc != null) {
                uc.disconnect();
            }
        }
    }

    @Override
    public void run() {
        if (mode == 1) {
            doGet();
        } else {
            doPost();
        }
    }

}
