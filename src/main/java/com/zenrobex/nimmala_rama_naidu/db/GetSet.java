/*
 * Holds one user's profile as plain strings for DataBaseClass, whose insert and update methods
 * read fields through the getters and whose getUserData builds one instance per table row through
 * the setters. Every field starts as an empty string, so a getter returns "" rather than null for
 * anything no constructor or setter has touched. Each overloaded constructor fills a different
 * subset of fields, so a caller can build just the fields that a given database call reads.
 */
package com.zenrobex.nimmala_rama_naidu.db;

public class GetSet {

    /**
     * The "" defaults mean ContentValues.put writes an empty string, not SQL NULL, for unset
     * fields; a null passed in explicitly is still stored as NULL.
     */
    String Name = "";
    String Mobile = "";
    String Bday = "";
    String Id = "";
    String UserId = "";
    String Gender = "";
    String Password = "";
    String pimg = "";
    String lat = "";
    String lng = "";

    public GetSet() {
    }

    /**
     * An id alone is enough for DataBaseClass.deleteUser, which matches rows only on getId.
     */
    public GetSet(String nameId) {
        this.Id = nameId;
    }

    /**
     * Fills exactly the two fields that insertUpic and updateUPic read: the row id and the picture
     * string.
     */
    public GetSet(String id, String img) {
        this.Id = id;
        this.pimg = img;
    }

    public GetSet(String nameId, String nameName, String nameMobile) {
        this.Id = nameId;
        this.Name = nameName;
        this.Mobile = nameMobile;
    }

    public GetSet(String nameId, String nameName, String nameMobile, String nameBday) {
        this.Id = nameId;
        this.Name = nameName;
        this.Mobile = nameMobile;
        this.Bday = nameBday;
    }

    public GetSet(String id, String userId, String Name, String Mobile, String Bday) {
        this.Id = id;
        this.UserId = userId;
        this.Name = Name;
        this.Mobile = Mobile;
        this.Bday = Bday;
    }

    /**
     * Argument order is id, userId, name, mobile, birthday, password, gender, image; password and
     * gender are both strings, so the compiler will not catch them being swapped.
     */
    public GetSet(String nameId, String userId, String nameName, String nameMobile, String nameBday, String password, String gender, String img) {
        this.Id = nameId;
        this.UserId = userId;
        this.Name = nameName;
        this.Mobile = nameMobile;
        this.Bday = nameBday;
        this.Gender = gender;
        this.Password = password;
        this.pimg = img;
    }

    public String getPassword() {
        return Password;
    }
    public void setPassword(String p) {
        this.Password = p;
    }
    public String getPimg() {
        return pimg;
    }
    public void setPimg(String img) {
        this.pimg = img;
    }
    public String getLat() {
        return lat;
    }
    public void setLat(String l) {
        this.lat = l;
    }
    public String getLng() {
        return lng;
    }
    public void setLng(String lg) {
        this.lng = lg;
    }
    public String getName() {
        return Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setBday(String Bday) {
    }

    public String getBday() {
        return Bday;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setGender(String gender) {
    }

    public String getGender() {
        return Gender;
    }

}
