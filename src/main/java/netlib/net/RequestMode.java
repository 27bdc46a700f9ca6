package netlib.net;

/**
 * HTTP method of a request helper: a form POST, or a GET of the address alone.
 */
public enum RequestMode {
    POST_MODE,
    GET_MODE
}
