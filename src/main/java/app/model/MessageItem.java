package app.model;

import app.model.user.User;

import java.util.Objects;

/**
 * A model class to manage the message object
 *
 * @property messageId : the message key
 * @property text: message that typed
 * @property timeStamp: timestamp for the moment message send
 * @property user: user details attached to the message
 * @property file: if has, will store a file data
 * @property map: if has, will store the location
 * @property audio: if has, will store the audio file's details
 *
 * @see  User
 *
 */
public final class MessageItem {

    public final String messageId;
    public final String text;
    public final String timeStamp;
    public final User user;
    public final FileItem file;
    /**
     * This is the only non-final field. Reassigning it changes equals and hashCode, so an item
     * used as a hash key or set member can no longer be found.
     */
    public MapLocation map;
    public final AudioItem audio;

    /**
     * Text fields start empty, but user and all three attachments start null. Any attachment may
     * therefore be absent.
     */
    public MessageItem() {
        this("", "", "", null, null, null, null);
    }

    public MessageItem(String messageId, String text, String timeStamp, User user, FileItem fileItem, MapLocation mapLocation, AudioItem audioItem) {
        this.messageId = messageId;
        this.text = text;
        this.timeStamp = timeStamp;
        this.user = user;
        this.file = fileItem;
        this.map = mapLocation;
        this.audio = audioItem;
    }

    /**
     * Equality covers all seven fields. User, file, map and audio are compared by their own
     * equals, and two null attachments match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MessageItem) {
                MessageItem messageItem = (MessageItem) obj;
                if (Objects.equals(this.messageId, messageItem.messageId) && Objects.equals(this.text, messageItem.text) && Objects.equals(this.timeStamp, messageItem.timeStamp) && Objects.equals(this.user, messageItem.user) && Objects.equals(this.file, messageItem.file) && Objects.equals(this.map, messageItem.map) && Objects.equals(this.audio, messageItem.audio)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.messageId;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.text;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.timeStamp;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        User messageUser = this.user;
        int hashCode4 = (hashCode3 + (messageUser != null ? messageUser.hashCode() : 0)) * 31;
        FileItem fileItem = this.file;
        int hashCode5 = (hashCode4 + (fileItem != null ? fileItem.hashCode() : 0)) * 31;
        MapLocation mapLocation = this.map;
        int hashCode6 = (hashCode5 + (mapLocation != null ? mapLocation.hashCode() : 0)) * 31;
        AudioItem audioItem = this.audio;
        if (audioItem != null) {
            i = audioItem.hashCode();
        }
        // Seven fields are folded in declaration order with *31 between each step. A null field
        // adds 0, so a message without attachments still hashes consistently.
        return hashCode6 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Message(id=");
        sb.append(this.messageId);
        sb.append(", messgage=");
        sb.append(this.text);
        sb.append(", timeStamp=");
        sb.append(this.timeStamp);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", file=");
        sb.append(this.file);
        sb.append(", map=");
        sb.append(this.map);
        sb.append(", audio=");
        sb.append(this.audio);
        sb.append(")");
        return sb.toString();
    }
}
