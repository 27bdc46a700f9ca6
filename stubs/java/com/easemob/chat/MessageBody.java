// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

/** Common supertype of the message bodies. */
public abstract class MessageBody {
}
