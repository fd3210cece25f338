/*
 * Plain bean with five String fields describing one signature check result: adSoyad, tckimlikno,
 * dogrulamaDurumu, imzaTarihi and dogrulamaDetayi. It is not Serializable and has no toString.
 */
package com.lordenex.signer.dto;

public class SignatureVerification {

    private String adSoyad;
    private String tckimlikno;
    /**
     * A free String rather than an enum, so no fixed set of status values is enforced here.
     */
    private String dogrulamaDurumu;
    /**
     * Kept as text rather than a date type, so its format is whatever the caller of the setter
     * supplies, and nothing here compares or orders it as a time.
     */
    private String imzaTarihi;
    private String dogrulamaDetayi;

    public String getAdSoyad() {
        return adSoyad;
    }

    public void setAdSoyad(String adSoyad) {
        this.adSoyad = adSoyad;
    }

    public String getTckimlikno() {
        return tckimlikno;
    }

    public void setTckimlikno(String tckimlikno) {
        this.tckimlikno = tckimlikno;
    }

    public String getDogrulamaDurumu() {
        return dogrulamaDurumu;
    }

    public void setDogrulamaDurumu(String dogrulamaDurumu) {
        this.dogrulamaDurumu = dogrulamaDurumu;
    }

    public String getImzaTarihi() {
        return imzaTarihi;
    }

    public void setImzaTarihi(String imzaTarihi) {
        this.imzaTarihi = imzaTarihi;
    }

    public String getDogrulamaDetayi() {
        return dogrulamaDetayi;
    }

    public void setDogrulamaDetayi(String dogrulamaDetayi) {
        this.dogrulamaDetayi = dogrulamaDetayi;
    }
}
