package cn.cylelia.manager.letao_module.home.bean;

/**
 * 预售可取货天数
 */
public class YuShouDateVO {
    private String dateId;

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }
}
