/*
 * Holds one user's profile as returned by the user-info request, in public fields that a JSON
 * parser fills and that PerfectPersonalInfoModel copies into preferences. toString joins every
 * field as name: value pairs inside braces, for logging.
 */
package com.norrerix.business.http.response;

public class UserInfoBean {

    public String uid;
    public String phone;
    public String avater;
    public String nickname;
    public String sex;
    public String birthday;
    public int provinceId;
    public String cityId;
    public String height;
    public String weight;
    public String step;
    public int isAll;


    @Override
    public String toString() {
        String infos;
        String text = "uid: " + uid;
        String text1 = ",phone: " + phone;
        String text2 = ",avater: " + avater;
        String text3 = ",nickname: " + nickname;
        String text4 = ",sex: " + sex;
        String text5 = ",birthday: " + birthday;
        String text6 = ",provinceId: " + provinceId;
        String text7 = ",cityId: " + cityId;
        String text8 = ",height: " + height;
        String text9 = ",weight: " + weight;
        String text10 = ",step: " + step;
        String text11 = ",isAll: " + isAll;
        // The result looks like "{ uid: 7,phone: null,... }". Pairs are separated by a bare comma
        // with no space, null strings print as null, and the int fields print as numbers.
        infos = "{ " + text + text1 + text2 + text3 + text4 + text5 + text6 + text7 + text8 + text9 + text10 + text11 + " }";
        return infos;
    }
}
