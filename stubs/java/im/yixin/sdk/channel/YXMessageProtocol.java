// Stands in for the YiXin SDK YXMessageProtocol: a small local replacement with no content.
package im.yixin.sdk.channel;

public class YXMessageProtocol {
}
